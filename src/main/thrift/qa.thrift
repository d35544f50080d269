// thrift: --gen java:android,generated_annotations=suppress
// (Parcelable: the committed thrift classes write these structs to android.os.Parcel)
namespace java com.qualatec.thrift.qa

include "cloudcampus.thrift"
include "common.thrift"

struct Answer {
    1: optional i64 answerId
    2: optional i32 replyCount
    3: optional cloudcampus.LinkText content
    4: optional UserInfo userInfo
    5: optional UserInfo reply
    6: optional i32 likeCount
    7: optional bool isLiked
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

struct GetQuestionListReq {
    1: optional i32 type
    2: optional i64 topicId
    3: optional common.CommonPageContext context
}

struct GetQuestionReq {
    1: optional i64 questionId
}

struct GetQuestionRsp {
}

struct GetTopicListReq {
    1: optional common.CommonPageContext context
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

struct UserInfo {
    1: i64 userId
    2: string name
    3: string avatarURL
    4: optional string tag
    5: optional string scope
    6: optional string jumpUrl
}
