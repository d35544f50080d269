// thrift: --gen java:android,generated_annotations=suppress
// (Parcelable: the committed thrift classes write these structs to android.os.Parcel)
namespace java com.qualatec.thrift.homeworkcheck

struct AdoptAnswerReq {
    1: optional i64 pid
    2: optional i32 fid
    3: optional string credit
    4: optional bool isShare
}

struct AdoptAnswerRsp {
}

struct GetHomeworkDetailReq {
    1: optional i64 homeworkId
}

struct GetHomeworkDetailRsp {
    1: optional list<Paper> paperList
}

struct GetHomeworkReviewListReq {
    1: optional PageData page
}

struct GetHomeworkReviewListRsp {
    1: optional PageData page
    2: optional bool hasMore
    3: optional ServiceStatus serviceStatus
    4: optional list<Homework> homeworkList
}

struct GetLearningAnalysisListReq {
    1: optional PageData page
}

struct GetLearningAnalysisListRsp {
    1: optional PageData page
    2: optional bool hasMore
    3: optional list<LearningAnalysis> analysisList
    4: optional ServiceStatus serviceStatus
}

struct GetLearningAnalysisReq {
    1: optional i64 analysisId
}

struct GetLearningAnalysisRsp {
    1: optional string url
}

struct GetPaperReq {
    1: optional i64 markId
}

struct GetPaperRsp {
    1: optional Paper paper
    2: optional string comment
}

struct GetReviewSubjectListReq {
}

struct GetReviewSubjectListRsp {
    1: optional list<SubjectInfo> subjectList
}

struct GetTeacherInfoReq {
    1: optional i64 teacherId
}

struct GetTeacherInfoRsp {
    1: optional TeacherInfo teacher
}

struct Homework {
    1: optional SubjectInfo subject
    2: optional TeacherInfo teacher
    3: optional i64 createTime
    4: optional i32 state
    5: optional list<string> photoList
    6: optional string memo
    7: optional i32 rightCount
    8: optional i32 wrongCount
    9: optional string rightRatio
    10: optional string level
    11: optional string comment
    12: optional string audioURL
    13: optional string progress
    14: optional i64 homeworkId
}

struct LearningAnalysis {
    1: optional string title
    2: optional i64 analysisId
}

struct PageData {
}

struct Paper {
    1: optional i64 markId
    2: optional string title
}

struct PostAnswerFeedbackReq {
    1: optional i64 homeworkId
    2: optional list<i64> markerList
}

struct PostAnswerFeedbackRsp {
}

struct PostHomeworkReq {
    1: optional list<string> photoList
    2: optional i64 subjectId
    3: optional string text
}

struct PostHomeworkRsp {
}

struct PostPaperFeedbackReq {
    1: optional i64 homeworkId
    2: optional i64 markerId
    3: optional list<string> reasonList
    4: optional string note
}

struct PostPaperFeedbackRsp {
}

struct RefuseAnswerReq {
    1: optional i64 homeworkId
    2: optional string reason
}

struct RefuseAnswerRsp {
}

struct ServiceStatus {
    1: optional i32 state
}

struct SubjectInfo {
    1: optional string name
    2: optional i64 subjectId
}

struct TeacherInfo {
    1: optional string avatarURL
    2: optional string name
    3: optional i64 teacherId
    4: optional string introduction
}
