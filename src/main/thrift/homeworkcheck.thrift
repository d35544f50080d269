namespace java com.qualatec.thrift.homeworkcheck

struct AdoptAnswerRsp {
}

struct GetHomeworkDetailReq {
    1: optional i64 homeworkId
}

struct GetHomeworkDetailRsp {
    1: optional string paperList
}

struct GetHomeworkReviewListReq {
    1: optional PageData page
}

struct GetHomeworkReviewListRsp {
    1: optional string page
    2: optional string hasMore
    3: optional ServiceStatus serviceStatus
    4: optional list<Homework> homeworkList
}

struct GetLearningAnalysisListReq {
    1: optional PageData page
}

struct GetLearningAnalysisListRsp {
    1: optional string page
    2: optional string hasMore
    3: optional list<string> analysisList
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
    1: optional string paper
    2: optional string comment
}

struct GetReviewSubjectListReq {
}

struct GetReviewSubjectListRsp {
    1: optional list<string> subjectList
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
    14: optional string homeworkId
}

struct PageData {
}

struct PostAnswerFeedbackReq {
    1: optional i64 homeworkId
    2: optional string markerList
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

enum ServiceStatus {
    state = 0
}

struct SubjectInfo {
    1: optional string name
}

struct TeacherInfo {
    1: optional string avatarURL
    2: optional string name
    3: optional string teacherId
    4: optional string introduction
}
