// thrift: --gen java:generated_annotations=suppress
// (not Parcelable: these types hold Share (which
// ActivityNavigator hands to putExtra as a Serializable), a committed struct described under
// include/ or a struct of protocol.thrift, directly or through another type)
namespace java com.qualatec.thrift.qa

include "cloudcampus.thrift"
include "cloudcampus_ext.thrift"
include "common.thrift"
include "qa.thrift"

struct GetAnswerListRsp {
    1: optional common.CommonPageContext context
    2: optional list<qa.Answer> answerList
    3: optional Question question
    4: optional bool hasMore
}

struct GetQuestionListRsp {
    1: optional TopicDetail topic
    2: optional list<Question> questionList
    3: optional bool hasMore
    4: optional common.CommonPageContext context
}

struct GetTopicListRsp {
    1: optional qa.ExpertGroup expertGroup
    2: optional list<cloudcampus.Banner> bannerList
    3: optional list<TopicDetail> topicList
    4: optional common.CommonPageContext context
    5: optional bool hasMore
}

struct Question {
    1: i64 questionId
    2: qa.UserInfo userInfo
    3: optional cloudcampus.LinkText content
    4: optional i32 likeCount
    5: optional i32 answerCount
    6: optional list<qa.Answer> answerList
    7: optional cloudcampus_ext.Share share
    8: optional i32 collectCount
    9: optional bool isCollected
}

struct TopicDetail {
    1: optional i64 topicId
    2: optional string title
    3: optional cloudcampus_ext.Share share
    4: optional list<string> photoList
    5: optional i64 attentionCount
    6: optional i64 questionCount
    7: optional i64 answerCount
    8: optional i64 likeCount
    9: optional cloudcampus.LinkText summary
}
