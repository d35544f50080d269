// thrift: --gen java:android,generated_annotations=suppress
// (Parcelable: the committed thrift classes write these structs to android.os.Parcel)
namespace java com.qualatec.thrift.analysis

struct ReportEvent {
    1: optional string type
    2: optional i64 timestamp
    3: optional map<string,string> customAttributes
}

struct ReportEventsReq {
    1: optional list<ReportEvent> events
}

struct ReportEventsRsp {
}
