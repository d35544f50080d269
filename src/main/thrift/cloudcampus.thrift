// thrift: --gen java:android,generated_annotations=suppress
// (Parcelable: the committed thrift classes write these structs to android.os.Parcel)
namespace java com.qualatec.thrift.cloudcampus

include "common.thrift"
include "include/committed_cloudcampus_enums.thrift"
include "plugin.thrift"

struct AmusementClassInfo {
    1: optional i64 classId
    2: optional string className
}

struct AmusementInfo {
    1: optional string actName
    2: optional LinkText content
    3: optional i64 startTime
    4: optional i64 endTime
    5: optional string photoURL
    6: optional list<i64> classIdList
}

struct Attachment {
    1: optional string name
    2: optional string webUrl
    3: optional string originUrl
}

struct Audio {
    1: string audioURL
    2: i32 duration
}

struct Banner {
    1: string picUrl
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
    5: optional list<BehaviorCountTeacherItem> topList
    6: optional Chart classChart
    7: optional Chart teacherChart
}

struct BehaviorCountListItem {
    1: optional string className
    2: optional string behaviorCount
}

struct BehaviorCountTeacherItem {
    1: optional string teacherName
    2: optional i32 homeworkCount
}

struct CameraInfo {
    1: optional i64 state
    2: optional string title
}

// A bar chart of the count screens: one bar a name. HomeworkCountActiviy and BehaviorLeaderViewActivity
// hand it as JSON to updateChat of assets/bar.html, which reads these fields.
struct Chart {
    1: optional list<string> names
    2: optional list<i32> values
}

struct CheckConfigUpdateReq {
    1: optional list<ConfigStatus> checkConfigs
}

struct CheckConfigUpdateRsp {
    1: optional list<ConfigStatus> updateConfigs
}

struct CityInfo {
    1: string cityName
    2: i64 cityCode
}

struct ClassInfo {
    1: optional i64 classId
    2: optional string className
    3: optional list<Student> students
}

struct Comment {
    1: optional i64 commentId
    2: optional LinkText content
}

struct ConfigStatus {
    1: committed_cloudcampus_enums.UpdateType type
    2: i64 updateTime
}

struct ConfirmSchoolNoticeReq {
    1: optional i64 noticeId
}

struct ConfirmSchoolNoticeRsp {
}

struct Count {
    1: optional string content
    2: optional i64 time
    3: optional plugin.CountType type
    4: optional string value
}

struct CreditOperation {
    1: optional i32 nCredits
    2: optional string cmdDesc
    3: optional string time
}

struct CreditRankTuple {
    1: optional i32 rank
    2: optional list<string> title
    3: optional string avatar
    4: optional string name
    5: optional i64 point
}

struct DelAmusementReq {
    1: optional i64 actId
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

enum FeedState {
    None = 0,
    NeedComfirm = 1,
    Finished = 2,
    Check = 3
}

struct FetchCameraInfoReq {
    1: optional i64 uid
}

struct GetAddressBookReq {
}

struct GetAddressBookRsp {
    1: optional map<string,list<Person>> addressBook
}

struct GetAmusementReq {
    1: optional i64 actId
    2: optional i64 classId
}

struct GetAmusementStatisticsReq {
    1: optional common.CommonPageContext context
}

struct GetAppConfigReq {
    1: optional string fingerprint
}

struct GetBannerListReq {
    1: optional i64 type
    2: optional i64 categoryId
}

struct GetBannerListRsp {
    1: list<Banner> bannerList
}

struct GetBehaviorCountListReq {
}

struct GetBehaviorCountListRsp {
    1: optional list<BehaviorCountListItem> behaviorCountList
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
    1: optional list<ClassInfo> classList
}

struct GetCommentListReq {
    1: optional i64 feedId
    2: optional common.CommonPageContext context
}

struct GetCommentListRsp {
    1: optional common.CommonPageContext context
    2: optional list<Comment> commentList
    3: optional bool hasMore
}

struct GetExamConfigReq {
}

struct GetExamListReq {
    1: optional common.CommonPageContext context
}

struct GetFavoriteListReq {
    1: optional common.CommonPageContext context
    2: optional i64 userId
}

struct GetFeedListReq {
    1: optional common.CommonPageContext context
    2: optional i64 actId
    3: optional i64 classId
    4: optional i16 feedListType
    5: optional bool isSchool
}

struct GetFeedReq {
    1: optional i64 feedId
}

struct GetGradeLevelListReq {
}

struct GetGradeLevelListRsp {
    1: optional list<GradeLevelInfo> gradeLevels
}

struct GetHeadlineNewsReq {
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
    1: optional list<HomeworkCountListItem> homeworkCountList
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
    2: optional common.CommonPageContext context
    3: optional bool hasMore
}

struct GetIMSigReq {
}

struct GetIMSigRsp {
    1: optional string sig
}

struct GetLessonInfoListReq {
}

struct GetLessonInfoListRsp {
    1: optional string introduce
    2: optional list<LessonInfo> lessonList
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

struct GetMyFeedListReq {
    1: optional common.CommonPageContext context
}

struct GetNewsCommentListReq {
    1: optional common.CommonPageContext context
    2: optional i64 newsId
    3: optional i16 actType
}

struct GetNewsDetailReq {
    1: optional i64 newsId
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
    1: optional common.CommonPageContext context
    2: optional list<NoticeFeed> feeds
    3: optional bool hasMore
}

struct GetNoticeListByAPPReq {
    1: optional NoticePageContext context
    2: optional bool isMyUnchecked
}

struct GetPerformanceReportConfigReq {
}

struct GetPerformanceReportConfigRsp {
    1: optional map<i64,PerformanceReportConfig> behaviorConfigs
}

struct GetPerformanceReportReq {
    1: optional i64 classId
    2: optional i8 subjectId
    3: optional common.CommonPageContext context
}

struct GetPerformanceReportRsp {
    1: optional list<PerformanceReport> reports
    2: optional common.CommonPageContext context
    3: optional bool hasMore
}

struct GetPreNoticeListReq {
    1: optional common.CommonPageContext context
}

struct GetReceiverListReq {
}

struct GetReceiverListRsp {
    1: optional list<GroupV2> organizations
    2: optional list<GroupV2> classes
}

struct GetSchoolNoticeByPageReq {
    1: optional common.CommonPageContext context
    2: optional bool isMyUnchecked
}

struct GetSchoolNoticeByPageRsp {
    1: optional list<SchoolNoticeFeed> noticeList
    2: optional common.CommonPageContext context
    3: optional bool hasMore
}

struct GetSchoolNoticeFeedBackReq {
    1: optional i64 noticeId
}

struct GetSchoolNoticeFeedBackRsp {
    1: optional list<SchoolNoticeFeedBack> feedBackList
}

struct GetSchoolTeacherCreditRankReq {
}

struct GetSchoolTeacherCreditRankRsp {
    1: optional i64 prevMonday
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
    1: optional common.CommonPageContext context
    2: optional list<CreditOperation> operations
    3: optional i64 totalCredit
    4: optional string exchangeSiteUrl
    5: optional bool enableExchange
    6: optional bool hasMore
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
    2: optional bool showTel
    3: optional bool showSendMessage
    4: optional list<string> photoUrls
}

struct GetYKCourseListReq {
    1: optional i64 categoryId
    2: optional i64 moduleId
    3: optional common.CommonPageContext context
}

struct GetYKCourseListRsp {
    1: optional common.CommonPageContext context
    2: optional bool hasMore
    3: optional list<YKCourseInfo> courseList
    4: optional i32 style
}

struct GetYKCourseSearchReq {
    1: optional string key
    2: optional common.CommonPageContext context
}

struct GetYKCourseSearchRsp {
    1: optional common.CommonPageContext context
    2: optional list<YKCourseInfo> courseList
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
    1: optional common.CommonPageContext context
    2: optional list<YKCourseInfo> courseList
    3: optional bool hasMore
}

enum GradeLevel {
    T_PrimaryOne = 1,
    T_PrimaryTwo = 2,
    T_PrimaryThree = 3,
    T_PrimaryFour = 4,
    T_PrimaryFive = 5
}

struct GradeLevelInfo {
    1: string name
    2: GradeLevel gradeLevel
    3: optional string gradeLevelName
}

struct GroupV2 {
}

struct Homework {
    1: optional string content
    2: optional list<string> photoURLs
    3: optional i64 createTime
    4: optional committed_cloudcampus_enums.ConfirmState state
    5: optional i64 homeworkId
    6: optional list<Attachment> attachmentList
    7: optional UserInfo creator
}

struct HomeworkCount {
    1: optional string time
    2: optional string classCount
    3: optional string teacherCount
    4: optional string homeworkCount
    5: optional string topListTitle
    6: optional list<HomeworkCountTeacherItem> topList
    7: optional Chart classChart
    8: optional Chart teacherChart
    9: optional Chart homeworkChart
}

struct HomeworkCountListItem {
    1: optional string className
    2: optional string homeworkCount
}

struct HomeworkCountTeacherItem {
    1: optional string teacherName
    2: optional i32 homeworkCount
}

struct HomeworkFeedback {
    1: optional Student student
    2: optional bool finished
    3: optional bool isView
}

struct IDName {
    1: i32 id
    2: string name
}

enum Ids {
    PluginType_BehaveReport = 0
}

struct Label {
    1: optional i64 labelId
    2: optional string labelName
}

struct LessonInfo {
    1: optional i32 id
    2: optional string title
    3: optional string content
    4: optional string jumpUrl
}

struct Link {
    1: optional i32 location
    2: optional i32 length
    3: optional string link
}

struct LinkText {
    1: string text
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

struct NewsComment {
    1: optional UserChip creator
    2: optional LinkText commentLink
}

struct NoticeFeed {
    1: optional i64 noticeId
    2: optional i64 createTime
    3: optional string content
    4: optional list<string> photoURLs
    5: optional list<ClassInfo> classInfos
    6: optional list<Attachment> attachmentList
    7: optional UserInfo creator
    8: optional FeedState state
}

struct NoticeFeedback {
    1: optional bool finished
    2: optional Student student
    3: optional bool isView
}

struct NoticePageContext {
}

enum NoticeStatus {
    Confirm = 0,
    NoticeChecked = 1
}

enum NoticeTarget {
    notice_all = 0,
    notice_allStaff_student = 1,
    notice_allStudent_staff = 2,
    notice_staffAndStu = 3
}

enum NoticeType {
    notice_all = 0,
    notice_allStaff_student = 1,
    notice_allStudent_staff = 2,
    notice_staffAndStu = 3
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
    1: i8 subjectId
    2: optional list<PerformanceReportValue> values
    3: optional list<PerformanceReportValue> supportValues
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
    6: optional UserRole role
    7: optional common.Gender gender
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

struct PostCommentReq {
    1: optional i64 feedId
    2: optional LinkText content
    3: optional UserInfo reply
}

struct PostCommentRsp {
    1: optional i64 commentId
}

struct PostFeedActionReq {
    1: optional committed_cloudcampus_enums.FeedAction actionType
    2: optional i64 actionId
}

struct PostFeedActionRsp {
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

struct PostQuestionReq {
    1: optional string content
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

struct PostSchoolFeedbackReq {
    1: optional committed_cloudcampus_enums.AccountSetting accountSetting
    2: optional string title
    3: optional string contactInfo
    4: optional i64 stdId
    5: optional string stdName
    6: optional string content
}

struct PostSchoolFeedbackRsp {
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
    1: optional list<SchoolPortal> infos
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
    1: optional list<PerformanceReportRecord> records
}

struct RecordPerformanceReportRsp {
}

struct ReportEventReq {
    1: optional string name
    2: optional map<string,string> info
}

struct ReportEventRsp {
    1: optional i64 ignoreTime
}

struct ReportPushInfoReq {
    1: optional string clientId
}

struct ReportPushInfoRsp {
}

struct SchoolNoticeFeed {
    1: optional i64 noticeId
    2: optional i64 createTime
    3: optional string content
    4: optional FeedState state
    5: optional list<Attachment> attachmentList
    6: optional list<string> photoURLs
    7: optional UserInfo creator
    8: optional string scopeInfo
}

struct SchoolNoticeFeedBack {
    1: optional string userName
    2: optional bool confirmed
}

struct SchoolPortal {
    1: optional string jumpUrl
    2: optional string picUrl
}

enum SchoolType {
    Primary = 0,
    JuniorHigh = 1,
    PriAndMid = 2,
    All = 3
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

struct Student {
    1: optional i64 studentId
    2: optional string studentName
    3: optional string seatName
}

struct SwitchUserReq {
    1: optional i64 userId
}

struct SwitchUserRsp {
    1: optional i64 userId
    2: optional string refreshToken
    3: optional string token
    4: optional bool hasCircleTab
    5: optional bool hasSnsTab
    6: optional bool hasYkCourseTab
}

struct SystemNotice {
    1: optional i64 noticeId
}

struct Tip {
    1: optional string content
    2: optional string url
}

struct UserChip {
    1: optional i64 userId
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
    9: optional UserRole role
    10: optional i64 accountId
    11: optional string customId
    12: optional string mobilePhone
    13: optional string accountName
    14: optional string name
    15: optional string schoolId
    16: optional string familyName
}

enum UserRole {
    Visitor = 0,
    Parent = 1,
    Teacher = 2,
    Student = 3,
    Staff = 4,
    SchoolManager = 5,
    PlateManager = 6,
    SystemManager = 7
}

struct YKCourseInfo {
    1: i64 courseId
    2: string title
    3: optional string cover_url
    4: optional i32 userTotal
    5: optional string detail_url
    6: optional string teacher
    7: optional IDName category
    8: optional IDName subject
    9: optional bool isNeedLogin
    10: optional bool isNeedClass
}

struct YKCourseModule {
    1: i32 style
    2: optional string title
    3: optional list<YKCourseInfo> yxCourseList
    4: optional string optString
    5: optional string jumpUrl
    6: optional i64 moduleId
    7: optional bool hasMore
    8: optional common.CommonPageContext context
}
