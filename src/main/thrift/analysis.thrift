namespace java com.qualatec.thrift.analysis

struct ReportEvent {
    1: optional string type
    2: optional i64 timestamp
    3: optional map<string,string> customAttributes
}

struct ReportEventsReq {
    1: optional list<list<string>> events
}

struct ReportEventsRsp {
}
