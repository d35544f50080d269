// Committed classes of com.qualatec.thrift.cloudcampus (src/main/java/com/qualatec/thrift/cloudcampus).
// Only included, never generated: those classes are the Java for these declarations.
namespace java com.qualatec.thrift.cloudcampus

include "cloudcampus.thrift"
include "cloudcampus_ext.thrift"
include "common.thrift"

struct GetNewsListPageRsp {
    1: required list<cloudcampus_ext.News> newsListPage
    2: optional common.CommonPageContext context
    3: required bool hasMore
    4: optional list<cloudcampus.Label> labelList
    5: optional string headerTip
}
