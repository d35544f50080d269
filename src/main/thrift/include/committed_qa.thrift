// Committed classes of com.qualatec.thrift.qa (src/main/java/com/qualatec/thrift/qa).
// Only included, never generated: those classes are the Java for these declarations.
namespace java com.qualatec.thrift.qa

struct PostLikeAnswerRsp {
    1: optional string reserve
}
