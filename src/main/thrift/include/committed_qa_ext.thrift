// Committed classes of com.qualatec.thrift.qa (src/main/java/com/qualatec/thrift/qa).
// Only included, never generated: those classes are the Java for these declarations.
namespace java com.qualatec.thrift.qa

include "qa_ext.thrift"

struct PostTopicReq {
    1: optional qa_ext.TopicDetail topic
    2: optional list<i64> areas
    3: optional list<i64> schools
    4: optional list<string> platforms
    5: optional string fakeId
}
