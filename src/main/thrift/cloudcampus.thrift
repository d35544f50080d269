namespace java com.qualatec.thrift.cloudcampus

include "include/committed_cloudcampus_enums.thrift"
include "common.thrift"
include "plugin.thrift"

struct ActionType {
}

struct Amusement {
    1: optional i32 actId
    2: optional string photoURL
    3: optional string actName
    4: optional string actType
    5: optional string viewCount
    6: optional string startTime
    7: optional i32 curSeverTimeStamp
    8: optional i32 endTime
    9: optional string classId
    10: optional string createTime
    11: optional list<AmusementClassInfo> amusementClassInfoList
    12: optional string shareLink
    13: optional string content
    14: optional i64 useCount
    15: optional i64 likeCount
    16: optional i64 commentCount
    17: optional string user
    18: optional i32 myFeedId
    19: optional Share invitedShare
    20: optional string hasSchoolRanking
    21: optional list<ClassInfo> classList
    22: optional string isOnlyRead
    23: optional string hasPosted
    24: optional string candidateCount
    25: optional string voteUserCount
    26: optional Audio audio
    27: optional string isCandidate
}

struct AmusementClassInfo {
    1: optional string classId
    2: optional string className
}

struct AmusementInfo {
}

struct Attachment {
    1: optional string name
    2: optional string webUrl
    3: optional string originUrl
}

struct Audio {
    1: optional string duration
    2: optional string audioURL
}

struct Banner {
    1: optional string picUrl
    2: optional bool isNeedLogin
    3: optional bool isNeedClass
    4: optional string jumpUrl
    5: optional string category
    6: optional string title
    7: optional string bannerTitle
}

struct BehaviorCount {
    1: optional string time
    2: optional string classCount
    3: optional string teacherCount
    4: optional string topListTitle
    5: optional string topList
    6: optional string classChart
    7: optional string teacherChart
}

struct BehaviorCountListItem {
    1: optional string className
    2: optional string behaviorCount
}

struct BehaviorCountTeacherItem {
    1: optional string teacherName
    2: optional string homeworkCount
}

struct CameraInfo {
    1: optional i64 state
    2: optional string title
}

struct Chart {
}

struct CheckConfigUpdateReq {
    1: optional string checkConfigs
}

struct CheckConfigUpdateRsp {
    1: optional list<ConfigStatus> updateConfigs
}

struct CityInfo {
    1: optional string cityName
    2: optional string cityCode
}

struct ClassInfo {
    1: optional string classId
    2: optional string className
    3: optional list<Student> students
}

struct Comment {
    1: optional i64 commentId
    2: optional string content
}

struct ConfigStatus {
    1: optional string type
    2: optional string updateTime
}

struct ConfirmSchoolNoticeReq {
    1: optional i64 noticeId
}

struct ConfirmSchoolNoticeRsp {
}

struct Count {
    1: optional string content
    2: optional string time
    3: optional string type
    4: optional string value
}

struct CreditOperation {
    1: optional i32 nCredits
    2: optional string cmdDesc
    3: optional string time
}

struct CreditRankTuple {
    1: optional string rank
    2: optional string title
    3: optional string avatar
    4: optional string name
    5: optional string point
}

struct DelAmusementRsp {
}

struct DelHomeworkReq {
    1: optional i64 homeworkId
}

struct DelHomeworkRsp {
}

struct DelNoticeReq {
    1: optional i64 noticeId
    2: optional bool isPre
}

struct DelNoticeRsp {
}

struct DelSchoolNoticeReq {
    1: optional i64 noticeId
    2: optional bool isPre
}

struct DelSchoolNoticeRsp {
}

struct ExchangeScaleReq {
}

struct ExchangeScaleRsp {
}

struct ExchangeUserCreditReq {
    1: optional i64 money
}

struct ExchangeUserCreditRsp {
}

struct Feed {
    1: optional string feedId
    2: optional string createTime
    3: optional string feedType
    4: optional list<string> photos
    5: optional list<string> photoUrls
    6: optional bool isLiked
    7: optional string likes
    8: optional bool isCollected
    9: optional bool isVoted
    10: optional string user
    11: optional string content
    12: optional list<Comment> comments
    13: optional string ranking
    14: optional string scope
    15: optional string votes
    16: optional list<string> photoList
    17: optional Audio audio
    18: optional i64 moveUp
    19: optional string disparity
    20: optional Share share
    21: optional list<Comment> commentList
    22: optional i32 likeCount
    23: optional i32 commentCount
}

enum FeedState {
    Check = 0,
    Finished = 1,
    NeedComfirm = 2,
    None = 3
}

struct FetchCameraInfoReq {
    1: optional i64 uid
}

struct GetAddressBookRsp {
    1: optional string addressBook
}

struct GetAmusementReq {
    1: optional i64 actId
    2: optional i64 classId
}

struct GetAmusementRsp {
    1: optional bool isOnlyRead
    2: optional Amusement amusement
}

struct GetAmusementStatisticsReq {
    1: optional common.CommonPageContext context
}

struct GetAmusementStatisticsRsp {
}

struct GetAppConfigReq {
    1: optional string fingerprint
}

struct GetBannerListReq {
    1: optional i64 type
    2: optional i64 categoryId
}

struct GetBannerListRsp {
    1: optional list<Banner> bannerList
}

struct GetBehaviorCountListReq {
}

struct GetBehaviorCountListRsp {
    1: optional list<BehaviorCount> behaviorCountList
}

struct GetBehaviorCountReq {
}

struct GetBehaviorCountRsp {
    1: optional BehaviorCount behaviorCount
}

struct GetCityListReq {
}

struct GetCityListRsp {
    1: optional list<CityInfo> cityList
}

struct GetClassListReq {
}

struct GetClassListRsp {
    1: optional string classList
}

struct GetCommentListReq {
    1: optional i64 feedId
    2: optional common.CommonPageContext context
}

struct GetCommentListRsp {
    1: optional string context
    2: optional list<Comment> commentList
    3: optional string hasMore
}

struct GetFavoriteListReq {
    1: optional common.CommonPageContext context
    2: optional i64 userId
}

struct GetFavoriteListRsp {
    1: optional string context
    2: optional list<Feed> feedList
    3: optional string hasMore
    4: optional string joinTime
}

struct GetFeedListReq {
    1: optional common.CommonPageContext context
    2: optional i64 actId
    3: optional i64 classId
    4: optional i16 feedListType
    5: optional bool isSchool
}

struct GetFeedListRsp {
    1: optional string context
    2: optional list<Feed> feedList
    3: optional string hasMore
}

struct GetFeedReq {
    1: optional i64 feedId
}

struct GetFeedRsp {
    1: optional string feed
    2: optional string context
    3: optional string hasMore
}

struct GetGradeLevelListReq {
}

struct GetGradeLevelListRsp {
    1: optional list<GradeLevelInfo> gradeLevels
}

struct GetHeadlineNewsReq {
}

struct GetHeadlineNewsRsp {
    1: optional list<HeadlineGroup> groupList
}

struct GetHomeWorkFeedBackByClassReq {
    1: optional i64 classId
    2: optional i64 homeWorkId
}

struct GetHomeWorkFeedBackByClassRsp {
    1: optional list<HomeworkFeedback> homeWorkList
}

struct GetHomeworkCheckFeedbackReq {
    1: optional i64 homeworkId
    2: optional i64 classId
}

struct GetHomeworkCheckFeedbackRsp {
    1: optional list<HomeworkFeedback> feedbackList
}

struct GetHomeworkCountListReq {
    1: optional string reserve
}

struct GetHomeworkCountListRsp {
}

struct GetHomeworkCountReq {
}

struct GetHomeworkCountRsp {
    1: optional HomeworkCount homeworkCount
}

struct GetHomeworkListReq {
    1: optional common.CommonPageContext context
    2: optional bool isMyUnchecked
    3: optional i64 classId
}

struct GetHomeworkListRsp {
    1: optional list<Homework> homeworkList
    2: optional string context
    3: optional string hasMore
}

struct GetIMSigReq {
}

struct GetIMSigRsp {
    1: optional string sig
}

struct GetLessonInfoListRsp {
    1: optional string introduce
    2: optional string lessonList
}

struct GetLiveHomeReq {
}

struct GetMyAmusementListReq {
    1: optional common.CommonPageContext context
    2: optional i64 page
    3: optional i64 number
    4: optional bool queryBanner
    5: optional bool isAnswer
}

struct GetMyAmusementListRsp {
    1: optional list<Amusement> amusementList
    2: optional string context
    3: optional string hasMore
}

struct GetMyFeedListReq {
    1: optional common.CommonPageContext context
}

struct GetMyFeedListRsp {
    1: optional string context
    2: optional bool hasMore
    3: optional list<Feed> feedList
}

struct GetNewsCommentListReq {
    1: optional common.CommonPageContext context
    2: optional i64 newsId
    3: optional i16 actType
}

struct GetNewsCommentListRsp {
    1: optional list<Comment> commentList
    2: optional string context
    3: optional string hasMore
}

struct GetNewsDetailReq {
    1: optional i64 newsId
}

struct GetNewsDetailRsp {
    1: optional string newsDetail
    2: optional list<Comment> commentList
}

struct GetNewsListPageReq {
    1: optional common.CommonPageContext context
    2: optional i16 actionType
    3: optional i32 pageSize
    4: optional i64 categoryId
    5: optional i64 labelId
}

struct GetNewsTop10Req {
    1: optional common.CommonPageContext context
    2: optional i32 rankType
}

struct GetNewsTop10Rsp {
    1: optional string context
    2: optional list<News> newsList
    3: optional bool hasMore
}

struct GetNoticeCheckFeedbackReq {
    1: optional i64 noticeId
    2: optional i64 classId
}

struct GetNoticeCheckFeedbackRsp {
    1: optional list<NoticeFeedback> feedbackList
}

struct GetNoticeFeedReq {
    1: optional common.CommonPageContext context
    2: optional bool isMyUnchecked
}

struct GetNoticeFeedRsp {
    1: optional string context
    2: optional list<NoticeFeed> feeds
    3: optional string hasMore
}

struct GetNoticeListByAPPReq {
    1: optional NoticePageContext context
    2: optional bool isMyUnchecked
}

struct GetPerformanceReportConfigReq {
}

struct GetPerformanceReportConfigRsp {
    1: optional string behaviorConfigs
}

struct GetPerformanceReportReq {
    1: optional i64 classId
    2: optional i8 subjectId
    3: optional common.CommonPageContext context
}

struct GetPerformanceReportRsp {
    1: optional list<PerformanceReport> reports
    2: optional string context
    3: optional string hasMore
}

struct GetPreNoticeListReq {
    1: optional common.CommonPageContext context
}

struct GetReceiverListReq {
}

struct GetReceiverListRsp {
    1: optional string organizations
    2: optional string classes
}

struct GetSchoolNoticeByPageRsp {
    1: optional list<SchoolNoticeFeed> noticeList
    2: optional string context
    3: optional string hasMore
}

struct GetSchoolNoticeFeedBackReq {
    1: optional i64 noticeId
}

struct GetSchoolNoticeFeedBackRsp {
    1: optional list<string> feedBackList
}

struct GetSchoolTeacherCreditRankReq {
}

struct GetSchoolTeacherCreditRankRsp {
    1: optional string prevMonday
    2: optional list<CreditRankTuple> topList
}

struct GetSystemNoticeReq {
}

struct GetSystemNoticeRsp {
    1: optional SystemNotice systemNotice
}

struct GetTWEduIdReq {
    1: optional i64 userId
}

struct GetTWEduIdRsp {
}

struct GetUserCreditOperationListReq {
    1: optional common.CommonPageContext context
}

struct GetUserCreditOperationListRsp {
    1: optional string context
    2: optional list<CreditOperation> operations
    3: optional string totalCredit
    4: optional string exchangeSiteUrl
    5: optional string enableExchange
    6: optional string hasMore
}

struct GetUserInfoReq {
    1: optional i64 userId
}

struct GetUserInfoRsp {
    1: optional list<UserInfo> userInfoList
}

struct GetUserLatestAlbumReq {
    1: optional i64 userId
}

struct GetUserLatestAlbumRsp {
    1: optional list<string> photoUrls
}

struct GetUserProfileInfoReq {
    1: optional i64 userId
}

struct GetUserProfileInfoRsp {
    1: optional Person person
    2: optional string showTel
    3: optional string showSendMessage
    4: optional list<string> photoUrls
}

struct GetYKCourseListReq {
    1: optional i64 categoryId
    2: optional i64 moduleId
    3: optional common.CommonPageContext context
}

struct GetYKCourseListRsp {
    1: optional string context
    2: optional string hasMore
    3: optional string courseList
    4: optional string style
}

struct GetYKCourseSearchReq {
    1: optional string key
    2: optional common.CommonPageContext context
}

struct GetYKCourseSearchRsp {
    1: optional string context
    2: optional string courseList
}

struct GetYKModuleListReq {
    1: optional i64 categoryId
}

struct GetYKModuleListRsp {
    1: optional list<YKCourseModule> moduleList
}

struct GetYKUserInfoReq {
    1: optional common.CommonPageContext context
}

struct GetYKUserInfoRsp {
}

enum GradeLevel {
    T_PrimaryFive = 0,
    T_PrimaryFour = 1,
    T_PrimaryOne = 2,
    T_PrimaryThree = 3,
    T_PrimaryTwo = 4
}

struct GradeLevelInfo {
}

struct GroupV2 {
}

struct HeadlineGroup {
    1: optional string context
    2: optional bool hasMore
    3: optional list<News> newsList
    4: optional string style
    5: optional string title
    6: optional string optString
    7: optional string jumpUrl
    8: optional list<plugin.Plugin> pluginList
}

struct Homework {
    1: optional string content
    2: optional list<string> photoURLs
    3: optional string createTime
    4: optional committed_cloudcampus_enums.ConfirmState state
    5: optional string homeworkId
    6: optional list<Attachment> attachmentList
    7: optional string creator
}

struct HomeworkCount {
    1: optional string time
    2: optional string classCount
    3: optional string teacherCount
    4: optional string homeworkCount
    5: optional string topListTitle
    6: optional string topList
    7: optional string classChart
    8: optional string teacherChart
    9: optional string homeworkChart
}

struct HomeworkCountTeacherItem {
    1: optional string teacherName
    2: optional HomeworkCount homeworkCount
}

struct HomeworkFeedback {
    1: optional Student student
    2: optional bool finished
    3: optional bool isView
}

struct IDName {
}

enum Ids {
    PluginType_BehaveReport = 0
}

struct Label {
    1: optional string labelId
    2: optional string labelName
}

struct LessonInfo {
    1: optional string id
    2: optional string title
    3: optional string content
    4: optional string jumpUrl
}

struct Link {
    1: optional string location
    2: optional string length
    3: optional string link
}

struct LinkText {
    1: optional string text
    2: optional list<Link> links
}

struct LoginReq {
    1: optional string userName
    2: optional string password
    3: optional string token
    4: optional string refresh_token
    5: optional string sdk_token
}

struct LoginReqSXYXY {
    1: optional i64 sxhjyUserId
}

struct MiniFeed {
    1: optional string feedId
    2: optional string createTime
    3: optional string user
    4: optional string reply
    5: optional string actionString
    6: optional string origin
    7: optional string jumpURL
}

struct ModifyAmusementReq {
    1: optional i64 actId
    2: optional AmusementInfo base
}

struct ModifyAmusementRsp {
}

struct ModifyUserInfoReq {
    1: optional i64 modifyMask
    2: optional i64 actionId
    3: optional string verifyCode
    4: optional string password
    5: optional common.Gender gender
    6: optional string tel
    7: optional string birthday
    8: optional string customId
    9: optional bool isBind
    10: optional string nickname
}

struct ModifyUserInfoRsp {
}

enum MsgType {
    MsgType_BehaveReport = 0
}

struct News {
    1: optional string newsId
    2: optional string browseCount
    3: optional string commentCount
    4: optional string praiseCount
    5: optional string summary
    6: optional string bannerUrl
    7: optional string title
    8: optional list<string> tags
    9: optional string type
    10: optional string h5Url
    11: optional bool isCollected
    12: optional string publicTime
    13: optional list<Comment> commentList
}

struct NewsComment {
    1: optional string creator
    2: optional string commentLink
}

struct NoticeFeed {
    1: optional string noticeId
    2: optional string createTime
    3: optional string content
    4: optional list<string> photoURLs
    5: optional list<ClassInfo> classInfos
    6: optional list<Attachment> attachmentList
    7: optional string creator
    8: optional FeedState state
}

struct NoticeFeedback {
    1: optional bool finished
    2: optional Student student
    3: optional bool isView
}

struct NoticePageContext {
}

enum NoticeState {
    Finished = 0,
    NeedComfirm = 1
}

enum NoticeStatus {
    Confirm = 0,
    NoticeChecked = 1
}

enum NoticeTarget {
}

enum NoticeType {
}

struct PerformanceReport {
    1: optional Student student
    2: optional list<PerformanceReportSubject> subjects
    3: optional string description
    4: optional list<string> items
    5: optional string title
}

struct PerformanceReportConfig {
    1: optional list<PerformanceReportSubject> subjectList
}

struct PerformanceReportRecord {
    1: optional PerformanceReportValue reportValue
    2: optional i64 studentId
    3: optional i8 subjectId
}

struct PerformanceReportSubject {
    1: optional list<PerformanceReportValue> values
    2: optional string subjectId
    3: optional string supportValues
    4: optional string subjectName
}

struct PerformanceReportValue {
    1: optional i8 type
    2: optional i32 value
    3: optional string iconOperationURL
    4: optional string iconPresentationURL
}

struct Person {
    1: optional string userId
    2: optional string name
    3: optional string tel
    4: optional string avatarUrl
    5: optional string note
    6: optional string role
}

struct Plugin {
    1: optional Ids pluginId
    2: optional string iconUrl
    3: optional string title
    4: optional Count newMsgCount
}

struct PostAmusementReq {
    1: optional AmusementInfo base
}

struct PostAmusementRsp {
}

struct PostCommentReq {
    1: optional i64 feedId
    2: optional LinkText content
    3: optional UserInfo reply
}

struct PostCommentRsp {
    1: optional string commentId
}

struct PostFeedActionReq {
    1: optional committed_cloudcampus_enums.FeedAction actionType
    2: optional i64 actionId
}

struct PostFeedActionRsp {
}

struct PostFeedReq {
    1: optional LinkText content
    2: optional list<string> photoList
    3: optional string fakeId
    4: optional i64 actId
    5: optional i32 feedType
    6: optional Share share
    7: optional Audio audio
    8: optional list<i64> classIds
}

struct PostFeedRsp {
    1: optional string fakeId
    2: optional Feed feed
}

struct PostNewsActionReq {
    1: optional i64 newsId
    2: optional i16 actionType
    3: optional i64 extraId
}

struct PostNewsActionRsp {
}

struct PostNoticeFeedReq {
    1: optional string content
    2: optional list<string> photoURLs
    3: optional list<i64> classIds
    4: optional bool needCheck
    5: optional i64 postTime
}

struct PostNoticeFeedRsp {
    1: optional NoticeFeed noticeFeed
}

struct PostOAActionReq {
    1: optional NoticeStatus actionType
    2: optional i64 actionId
}

struct PostOAActionRsp {
}

struct PostQuestionRsp {
}

struct PostReportReq {
    1: optional i64 targetId
    2: optional string targetType
    3: optional string reason
}

struct PostReportRsp {
}

struct PostSchoolNoticeReq {
    1: optional string content
    2: optional bool needConfirm
    3: optional NoticeTarget noticeType
    4: optional list<string> photoURLs
    5: optional list<i64> ids
    6: optional list<i64> classIds
    7: optional i64 postTime
}

struct PostSchoolNoticeRsp {
    1: optional SchoolNoticeFeed notice
}

struct PostSchoolPortalReq {
    1: optional string infos
}

struct PostSchoolPortalRsp {
}

struct PostWriteCommentReq {
    1: optional i64 newsId
    2: optional string comment
    3: optional bool isShared
    4: optional i64 refCommentId
}

struct PublishHomeworkReq {
    1: optional string content
    2: optional list<string> photoURLs
    3: optional list<i64> classIds
    4: optional bool needCheck
}

struct PublishHomeworkRsp {
}

struct RecordPerformanceReportReq {
    1: optional string records
}

struct RecordPerformanceReportRsp {
}

struct ReportEventReq {
    1: optional string name
    2: optional map<string,string> info
}

struct ReportEventRsp {
    1: optional string ignoreTime
}

struct ReportPushInfoReq {
    1: optional string clientId
}

struct ReportPushInfoRsp {
}

enum RoleType {
    SchoolManager = 0,
    Staff = 1
}

struct SchoolNoticeFeed {
    1: optional string noticeId
    2: optional string createTime
    3: optional string content
    4: optional NoticeState state
    5: optional list<Attachment> attachmentList
    6: optional list<string> photoURLs
    7: optional string creator
    8: optional string scopeInfo
}

struct SchoolPortal {
    1: optional string jumpUrl
    2: optional string picUrl
}

enum SchoolType {
    All = 0,
    JuniorHigh = 1,
    PriAndMid = 2,
    Primary = 3
}

struct SendShortMsgToNewNumberReq {
    1: optional string phoneNumber
}

struct SendShortMsgToNewNumberRsp {
}

struct SetCityReq {
    1: optional i64 cityCode
}

struct SetCityRsp {
}

struct SetGradeLevelReq {
    1: optional GradeLevel gradeLevel
}

struct SetGradeLevelRsp {
}

struct Share {
    1: optional string title
    2: optional string summary
    3: optional string jumpUrl
    4: optional string coverURL
    5: optional string shareURL
}

struct Student {
    1: optional string studentId
    2: optional string studentName
    3: optional string seatName
}

struct SwitchUserReq {
    1: optional i64 userId
}

struct SwitchUserRsp {
    1: optional string userId
    2: optional string refreshToken
    3: optional string token
    4: optional bool hasCircleTab
    5: optional bool hasSnsTab
    6: optional bool hasYkCourseTab
}

struct SystemNotice {
    1: optional string noticeId
}

struct Tip {
    1: optional string content
    2: optional string url
}

struct UserChip {
    1: optional string userId
    2: optional string avatarURL
    3: optional string name
    4: optional string school
    5: optional list<string> tags
}

struct UserInfo {
    1: optional i64 userId
    2: optional string tag
    3: optional string avatarURL
    4: optional string nickName
    5: optional string schoolName
    6: optional string classNames
    7: optional string city
    8: optional string gradeLevel
    9: optional string role
    10: optional string accountId
    11: optional string customId
    12: optional string mobilePhone
    13: optional string accountName
    14: optional string scope
    15: optional string name
    16: optional string jumpUrl
    17: optional string schoolId
    18: optional string familyName
}

enum UserRole {
    Parent = 0,
    PlateManager = 1,
    SchoolManager = 2,
    Staff = 3,
    Student = 4,
    SystemManager = 5,
    Teacher = 6,
    Visitor = 7
}

struct YKCourseInfo {
    1: optional string cover_url
    2: optional i32 userTotal
    3: optional string detail_url
    4: optional string teacher
    5: optional string title
    6: optional string category
    7: optional YKSubject subject
    8: optional bool isNeedLogin
    9: optional bool isNeedClass
}

struct YKCourseModule {
    1: optional string title
    2: optional i32 style
    3: optional list<YKCourseInfo> yxCourseList
    4: optional string optString
    5: optional string jumpUrl
    6: optional string moduleId
    7: optional string hasMore
    8: optional string context
}

struct YKSubject {
    1: optional string name
}
