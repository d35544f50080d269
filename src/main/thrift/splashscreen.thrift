// thrift: --gen java:android,generated_annotations=suppress
// (Parcelable: the committed thrift classes write these structs to android.os.Parcel)
namespace java com.qualatec.thrift.splashscreen

struct GetSplashScreenListReq {
}

struct GetSplashScreenListRsp {
    1: optional list<SplashInfo> splashList
}

enum SplashFrequency {
    Once = 0,
    Daily = 1,
    Always = 2
}

struct SplashInfo {
    1: optional i64 splashId
    2: optional i64 startTime
    3: optional i64 endTime
    4: optional SplashFrequency freque
    5: optional string imgUrl
    6: optional i32 showTime
    7: optional bool isSkip
    8: optional string jumpUrl
    9: optional i32 actId
    10: optional string title
}
