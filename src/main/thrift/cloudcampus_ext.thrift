// thrift: --gen java:generated_annotations=suppress
// (not Parcelable: these types hold Share (which
// ActivityNavigator hands to putExtra as a Serializable), a committed struct described under
// include/ or a struct of protocol.thrift, directly or through another type)
namespace java com.qualatec.thrift.cloudcampus

include "cloudcampus.thrift"
include "common.thrift"
include "include/committed_cloudcampus.thrift"
include "plugin.thrift"
include "protocol.thrift"

struct Amusement {
    1: optional i64 actId
    2: optional string photoURL
    3: optional string actName
    4: optional i32 actType
    5: optional i32 viewCount
    6: optional i32 startTime
    7: optional i32 curSeverTimeStamp
    8: optional i32 endTime
    9: optional i64 classId
    10: optional i64 createTime
    11: optional list<cloudcampus.AmusementClassInfo> amusementClassInfoList
    12: optional string shareLink
    13: optional cloudcampus.LinkText content
    14: optional i64 useCount
    15: optional i64 likeCount
    16: optional i64 commentCount
    17: optional cloudcampus.UserInfo user
    18: optional i32 myFeedId
    19: optional Share invitedShare
    20: optional bool hasSchoolRanking
    21: optional list<cloudcampus.ClassInfo> classList
    22: optional bool isOnlyRead
    23: optional bool hasPosted
    24: optional i32 candidateCount
    25: optional i32 voteUserCount
    26: optional cloudcampus.Audio audio
    27: optional bool isCandidate
}

struct Feed {
    1: optional i64 feedId
    2: optional i64 createTime
    3: optional i32 feedType
    4: optional list<string> photos
    5: optional list<string> photoUrls
    6: optional bool isLiked
    7: optional i32 likes
    8: optional bool isCollected
    9: optional bool isVoted
    10: optional cloudcampus.UserInfo user
    11: optional cloudcampus.LinkText content
    12: optional list<cloudcampus.Comment> comments
    13: optional i32 ranking
    14: optional cloudcampus.LinkText scope
    15: optional i64 votes
    16: optional list<string> photoList
    17: optional cloudcampus.Audio audio
    18: optional i64 moveUp
    19: optional i32 disparity
    20: optional Share share
    21: optional list<cloudcampus.Comment> commentList
    22: optional i32 likeCount
    23: optional i32 commentCount
    24: optional bool isCarriedOut
}

struct GetAmusementRsp {
    1: optional bool isOnlyRead
    2: optional Amusement amusement
}

struct GetAmusementStatisticsRsp {
    1: optional common.CommonPageContext context
    2: optional bool hasMore
    3: optional list<Amusement> amusementList
}

struct GetAppConfigRsp {
    1: optional string fingerprint
    2: optional map<i32,committed_cloudcampus.AppConfig> configs
    3: optional bool needUpdate
}

struct GetExamListRsp {
    1: optional common.CommonPageContext context
    2: optional list<protocol.ExamInfo> examList
    3: optional bool hasMore
}

struct GetFavoriteListRsp {
    1: optional common.CommonPageContext context
    2: optional list<Feed> feedList
    3: optional bool hasMore
    4: optional i64 joinTime
}

struct GetFeedListRsp {
    1: optional common.CommonPageContext context
    2: optional list<Feed> feedList
    3: optional bool hasMore
}

struct GetFeedRsp {
    1: optional Feed feed
    2: optional common.CommonPageContext context
    3: optional bool hasMore
}

struct GetHeadlineNewsRsp {
    1: optional list<HeadlineGroup> groupList
}

struct GetMyAmusementListRsp {
    1: optional list<Amusement> amusementList
    2: optional common.CommonPageContext context
    3: optional bool hasMore
}

struct GetMyFeedListRsp {
    1: optional common.CommonPageContext context
    2: optional bool hasMore
    3: optional list<MiniFeed> feedList
}

struct GetNewsCommentListRsp {
    1: optional list<committed_cloudcampus.NewsCommentDetail> commentList
    2: optional common.CommonPageContext context
    3: optional bool hasMore
    4: optional i16 type
}

struct GetNewsDetailRsp {
    1: optional News newsDetail
    2: optional GetNewsCommentListRsp commentList
}

struct GetNewsTop10Rsp {
    1: optional common.CommonPageContext context
    2: optional list<News> newsList
    3: optional bool hasMore
}

struct GetPreNoticeListRsp {
    1: optional common.CommonPageContext context
    2: optional bool hasMore
    3: optional list<committed_cloudcampus.UnifiedNotice> noticeList
}

struct HeadlineGroup {
    1: optional common.CommonPageContext context
    2: optional bool hasMore
    3: optional list<News> newsList
    4: optional i32 style
    5: optional string title
    6: optional string optString
    7: optional string jumpUrl
    8: optional list<plugin.Plugin> pluginList
}

struct MiniFeed {
    1: optional i64 feedId
    2: optional i64 createTime
    3: optional cloudcampus.UserInfo user
    4: optional cloudcampus.UserInfo reply
    5: optional string actionString
    6: optional Feed origin
    7: optional string jumpURL
}

struct News {
    1: optional i64 newsId
    2: optional i32 browseCount
    3: optional i32 commentCount
    4: optional i32 praiseCount
    5: optional string summary
    6: optional string bannerUrl
    7: optional string title
    8: optional list<string> tags
    9: optional i32 type
    10: optional string h5Url
    11: optional bool isCollected
    12: optional i64 publicTime
    13: optional list<committed_cloudcampus.NewsCommentDetail> commentList
}

struct PostAmusementRsp {
    1: optional Share share
}

struct PostFeedReq {
    1: optional cloudcampus.LinkText content
    2: optional list<string> photoList
    3: optional string fakeId
    4: optional i64 actId
    5: optional i32 feedType
    6: optional Share share
    7: optional cloudcampus.Audio audio
    8: optional list<i64> classIds
}

struct PostFeedRsp {
    1: optional string fakeId
    2: optional Feed feed
}

struct PostWriteCommentRsp {
    1: optional committed_cloudcampus.NewsCommentDetail commentDetail
}

struct Share {
    1: optional string title
    2: optional string summary
    3: optional string jumpUrl
    4: optional string coverURL
    5: optional string shareURL
}
