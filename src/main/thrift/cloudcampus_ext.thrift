namespace java com.qualatec.thrift.cloudcampus

include "include/committed_cloudcampus.thrift"

struct GetAppConfigRsp {
    1: optional string fingerprint
    2: optional map<i32,committed_cloudcampus.AppConfig> configs
    3: optional bool needUpdate
}

struct GetPreNoticeListRsp {
    1: optional string context
    2: optional bool hasMore
    3: optional list<committed_cloudcampus.UnifiedNotice> noticeList
}

struct PostWriteCommentRsp {
    1: optional committed_cloudcampus.NewsCommentDetail commentDetail
}
