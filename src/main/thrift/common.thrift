// thrift: --gen java:android,generated_annotations=suppress
// (Parcelable: the committed thrift classes write these structs to android.os.Parcel)
namespace java com.qualatec.thrift.common

struct CheckVersionUpdateReq {
}

struct CheckVersionUpdateRsp {
    1: optional bool needUpdate
    2: optional i16 type
    3: optional string title
    4: optional string text
}

struct ClientInfo {
    1: optional string versionName
    2: optional i32 versionCode
    3: optional i32 buildNum
    4: optional string channel
}

enum CmdType {
    Unknown = 0,
    Hello = 1,
    Login = 2,
    Get_SwitchUserRole = 3,
    Report_PushInfo = 4,
    Report_Stat = 5,
    Get_ConfigUpdate = 6,
    Get_Syncpush = 7,
    Get_ClassList = 8,
    Get_FeedList = 9,
    Get_Feed = 10,
    Post_Feed = 11,
    Post_FeedAction = 12,
    Post_Comment = 13,
    Get_MyFeedList = 14,
    Get_FavoriteList = 15,
    GetUserLatestAlbum = 16,
    Get_Notice_Feed = 17,
    Post_Notice_Feed = 18,
    Del_Notice = 19,
    Post_OAAction = 20,
    Get_HomeworkList = 21,
    Publish_Homework = 22,
    Del_Homework = 23,
    Get_Homework_CheckFeedback = 24,
    Get_PerformanceReportConfig = 25,
    Get_PerformanceReport = 26,
    Record_PerformanceReport = 27,
    Get_Amusement = 28,
    Get_AmusementList = 29,
    Post_Amusement = 30,
    Get_CreditOperationRecord = 31,
    Get_CreditExchangeScale = 32,
    Exchange_Credit = 33,
    Cmd_End = 34
}

struct CommonPageContext {
    1: optional bool hasMore
}

struct Device {
    1: optional string imei
    2: optional string mac
    3: optional string sdkName
    4: optional i32 sdkVersion
    5: optional string brand
    6: optional string model
    7: optional DeviceType deviceType
}

enum DeviceType {
    DeviceType_Android = 0
}

enum Gender {
    Male = 0,
    Female = 1
}

struct Header {
    1: optional i32 requestId
    2: optional CmdType cmdId
    3: optional string requestName
    4: optional string version
    5: optional i64 userId
    6: optional string accountName
    7: optional string token
    8: optional string refresh_token
    9: optional string appId
    10: optional string appKey
    11: optional i32 areaCode
    12: optional i8 isForeground
    13: optional i64 svrTimestamp
    14: optional i64 clientTimestamp
    15: optional Net net
    16: optional ClientInfo client
    17: optional Device device
    18: optional map<string,string> ext
}

struct Net {
    1: optional i8 netType
    2: optional i8 ipType
    3: optional i32 requestIp
}

struct Request {
    1: optional Header header
    2: optional binary body
}

struct Response {
    1: optional Header header
    2: optional Result result
    3: optional binary body
}

struct Result {
    1: ResultCode retCode
    2: string msg
}

enum ResultCode {
    RetCode_Ok = 0,
    RetCode_Error = 1,
    RetCode_PkgDecError = 2,
    RetCode_InvalidPage_Error = 3,
    RetCode_CheckToken_Error = 1001,
    RetCode_Login_Expire = 1002,
    RetCode_MultiLoginOperation = 1003,
    RetCode_CustomId_Exist = 1013,
    RetCode_Staff_Notice_Err = 1020,
    RetCode_News_Not_Found = 1030,
    RetCode_Amusement_NotExist = 1040,
    RetCode_NoNetwork = -1,
    RetCode_NetworkError = -2
}

enum RetCode {
    RetCode_News_Not_Found = 1030,
    RetCode_Amusement_NotExist = 1040
}
