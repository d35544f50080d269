namespace java com.qualatec.thrift.common

struct CheckVersionUpdateRsp {
    1: optional bool needUpdate
    2: optional string type
    3: optional string title
    4: optional string text
}

struct ClientInfo {
    1: optional string versionName
    2: optional string versionCode
    3: optional string buildNum
    4: optional string channel
}

enum CmdType {
    Cmd_End = 0,
    Del_Homework = 1,
    Del_Notice = 2,
    Exchange_Credit = 3,
    GetUserLatestAlbum = 4,
    Get_Amusement = 5,
    Get_AmusementList = 6,
    Get_ClassList = 7,
    Get_ConfigUpdate = 8,
    Get_CreditExchangeScale = 9,
    Get_CreditOperationRecord = 10,
    Get_FavoriteList = 11,
    Get_Feed = 12,
    Get_FeedList = 13,
    Get_HomeworkList = 14,
    Get_Homework_CheckFeedback = 15,
    Get_MyFeedList = 16,
    Get_Notice_Feed = 17,
    Get_PerformanceReport = 18,
    Get_PerformanceReportConfig = 19,
    Get_SwitchUserRole = 20,
    Get_Syncpush = 21,
    Hello = 22,
    Login = 23,
    Post_Amusement = 24,
    Post_Comment = 25,
    Post_Feed = 26,
    Post_FeedAction = 27,
    Post_Notice_Feed = 28,
    Post_OAAction = 29,
    Publish_Homework = 30,
    Record_PerformanceReport = 31,
    Report_PushInfo = 32,
    Report_Stat = 33,
    Unknown = 34
}

struct CommonPageContext {
    1: optional string hasMore
}

struct Device {
    1: optional string imei
    2: optional string mac
    3: optional string sdkName
    4: optional string sdkVersion
    5: optional string brand
    6: optional string model
    7: optional DeviceType deviceType
}

enum DeviceType {
    DeviceType_Android = 0
}

enum Gender {
}

struct Header {
    1: optional map<string,string> ext
    2: optional i64 userId
    3: optional i32 requestId
    4: optional CmdType cmdId
    5: optional Net net
    6: optional ClientInfo client
    7: optional Device device
    8: optional i32 areaCode
    9: optional i8 isForeground
    10: optional i32 svrTimestamp
    11: optional i64 clientTimestamp
    12: optional string version
    13: optional string token
    14: optional string refresh_token
    15: optional string accountName
    16: optional string appId
    17: optional string appKey
    18: optional string requestName
}

struct Net {
    1: optional i8 netType
    2: optional i8 ipType
    3: optional i32 requestIp
}

struct Request {
    1: optional Header header
    2: optional string body
}

struct Result {
}

enum ResultCode {
    RetCode_CheckToken_Error = 0,
    RetCode_Error = 1,
    RetCode_InvalidPage_Error = 2,
    RetCode_Login_Expire = 3,
    RetCode_MultiLoginOperation = 4,
    RetCode_NetworkError = 5,
    RetCode_NoNetwork = 6,
    RetCode_Ok = 7,
    RetCode_PkgDecError = 8,
    RetCode_Staff_Notice_Err = 9
}

enum RetCode {
    RetCode_Amusement_NotExist = 0,
    RetCode_News_Not_Found = 1
}
