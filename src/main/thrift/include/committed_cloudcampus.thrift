// Committed classes of com.qualatec.thrift.cloudcampus (src/main/java/com/qualatec/thrift/cloudcampus).
// Only included, never generated: those classes are the Java for these declarations.
namespace java com.qualatec.thrift.cloudcampus

include "cloudcampus.thrift"
include "plugin.thrift"

struct AppConfig {
    1: optional string keyOfTab
    2: optional string keyOfSNS
    3: optional list<string> tabNames
    4: optional string mainTabName
    5: optional string feedTabName
    6: optional string snsTabName
    7: optional string studyTabName
    8: optional string profileTabName
    9: optional string shareTitle
    10: optional string shareContent
    11: optional string shareTargetUrl
    12: optional string urlAbout
    13: optional string urlCreditRule
    14: optional string urlScoreDetail
    15: optional string configCurriculumPluginUrl
    16: optional string configGardenRankRuleUrl
    17: optional string mainUnloginContent
    18: optional string mainUnloginTitle
    19: optional string mainNoclassTitle
    20: optional string shouldReportNetwork
    21: optional list<i64> parentSendFeedScopeEnableBlacklist
    22: optional string sysMsgUrl
    23: optional string ykCourseTabName
    24: optional cloudcampus.UserInfo constomerServiceSpecialist
}

struct FetchCameraInfoRsp {
    1: optional list<cloudcampus.CameraInfo> cameraInfoList
    2: optional string usid
    3: optional string pushKey
}

struct GetLiveHomeRsp {
    1: optional list<cloudcampus.Banner> bannerList
    2: optional list<plugin.Plugin> pluginList
    3: optional list<cloudcampus.YKCourseModule> moduleList
}

struct GetNoticeListByAPPRsp {
    1: required list<UnifiedNotice> noticeList
    2: required bool hasMore
    3: optional cloudcampus.NoticePageContext context
    4: optional i32 uncheckCount
    5: optional i32 privilegeStatus
    6: optional string buyUrl
    7: optional cloudcampus.Tip tip
    8: optional i64 preNoticeCount
    9: optional list<NoticeSubtype> noticeSubtypeList
}

struct LoginRsp {
    1: required string token
    2: required string refresh_token
    3: required list<cloudcampus.UserInfo> userInfoList
    4: optional bool isFirstLogin
    5: optional i64 loginUserId
    6: optional bool isRRT
    7: optional binary extraData
    8: optional bool isGrowMarket
    9: optional string tabar1
    10: optional string tabar2
    11: optional string tabar3
    12: optional string tabar4
    13: optional bool hasCircleTab
    14: optional bool hasSnsTab
    15: optional bool hasYkCourseTab
}

struct NewsCommentDetail {
    1: required i64 commentId
    2: required cloudcampus.UserChip creator
    3: required i64 commentTime
    4: required string content
    5: required i64 praiseCount
    6: required bool isLiked
    7: optional cloudcampus.NewsComment originRefComment
    8: optional i64 replyCount
    9: optional cloudcampus.LinkText commentLink
}

struct NoticeSubtype {
    1: required i32 noticeSubtypeId
    2: required string noticeSubtypeName
}

struct UnifiedNotice {
    1: required i64 type
    2: optional cloudcampus.NoticeFeed classNotice
    3: optional cloudcampus.SchoolNoticeFeed schoolNotice
}
