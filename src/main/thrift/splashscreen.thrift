namespace java com.qualatec.thrift.splashscreen

struct GetSplashScreenListReq {
}

struct GetSplashScreenListRsp {
    1: optional list<SplashInfo> splashList
}

struct SplashInfo {
    1: optional string splashId
    2: optional string startTime
    3: optional string endTime
    4: optional string freque
    5: optional string imgUrl
    6: optional string showTime
    7: optional bool isSkip
    8: optional string jumpUrl
    9: optional i32 actId
    10: optional string title
}
