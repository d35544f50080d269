namespace java com.qualatec.thrift.qa

include "cloudcampus.thrift"
include "common.thrift"

struct Answer {
    1: optional string answerId
    2: optional i32 replyCount
    3: optional string content
    4: optional UserInfo userInfo
    5: optional string reply
    6: optional i32 likeCount
    7: optional string isLiked
}

struct DelAnswerReq {
    1: optional i32 type
    2: optional i64 answerId
}

struct DelAnswerRsp {
}

struct DelQuestionReq {
    1: optional i64 questionId
}

struct DelQuestionRsp {
}

struct ExpertGroup {
    1: optional string title
    2: optional list<UserInfo> expertList
    3: optional string optString
    4: optional string jumpUrl
}

struct GetAnswerListReq {
    1: optional i32 type
    2: optional i64 parentId
    3: optional common.CommonPageContext context
}

struct GetAnswerListRsp {
    1: optional string context
    2: optional list<Answer> answerList
    3: optional Question question
    4: optional string hasMore
}

struct GetQuestionListReq {
    1: optional i32 type
    2: optional i64 topicId
    3: optional common.CommonPageContext context
}

struct GetQuestionListRsp {
    1: optional TopicDetail topic
    2: optional list<Question> questionList
    3: optional string hasMore
    4: optional string context
}

struct GetQuestionReq {
    1: optional i64 questionId
}

struct GetQuestionRsp {
}

struct GetTopicListReq {
    1: optional common.CommonPageContext context
}

struct GetTopicListRsp {
    1: optional ExpertGroup expertGroup
    2: optional list<cloudcampus.Banner> bannerList
    3: optional list<TopicDetail> topicList
    4: optional string context
    5: optional string hasMore
}

struct GetTopicReq {
    1: optional i64 topicId
}

struct GetTopicRsp {
}

struct PostAnswerReq {
    1: optional i32 type
    2: optional i64 parentId
    3: optional cloudcampus.LinkText content
    4: optional i64 replyAnswerId
}

struct PostAnswerRsp {
    1: optional Answer answer
}

struct PostCollectQuestionReq {
    1: optional i64 questionId
    2: optional bool collectOrNot
}

struct PostCollectQuestionRsp {
}

struct PostLikeAnswerReq {
    1: optional i32 type
    2: optional i64 answerId
    3: optional bool likeOrNot
}

struct PostTopicQuestionReq {
    1: optional cloudcampus.LinkText content
    2: optional list<string> photoList
    3: optional i64 topicId
}

struct PostTopicQuestionRsp {
}

struct Question {
    1: optional string content
    2: optional string likeCount
    3: optional string answerCount
    4: optional string questionId
    5: optional UserInfo userInfo
    6: optional list<Answer> answerList
    7: optional string share
    8: optional i32 collectCount
    9: optional string isCollected
}

struct TopicDetail {
    1: optional i32 topicId
    2: optional string title
    3: optional string share
    4: optional list<string> photoList
    5: optional string attentionCount
    6: optional string questionCount
    7: optional string answerCount
    8: optional string likeCount
    9: optional string summary
}

struct UserInfo {
    1: optional string name
    2: optional string tag
    3: optional string scope
    4: optional string userId
    5: optional string avatarURL
    6: optional string jumpUrl
}
