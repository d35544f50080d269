// thrift: --gen java:android,generated_annotations=suppress
// (Parcelable: the committed thrift classes write these structs to android.os.Parcel)
namespace java com.qualatec.thrift.openReg

include "cloudcampus.thrift"

struct AreaCode {
    1: i32 code
    2: string name
}

struct ClassMember {
    1: i64 userId
    2: string name
    3: cloudcampus.UserRole role
}

struct GetAreaCodeReq {
    1: optional i32 province
    2: optional i32 city
}

struct GetAreaCodeRsp {
    1: optional list<AreaCode> areacodes
}

struct GetClassMemberReq {
    1: optional i64 classId
}

struct GetClassMemberRsp {
    1: optional list<ClassMember> applicants
    2: optional list<ClassMember> teachers
    3: optional list<ClassMember> parents
}

struct GetGradeListReq {
    1: optional i64 schoolId
}

struct GetGradeListRsp {
    1: optional list<string> gradeList
}

struct GetLessonReq {
    1: optional i64 schoolId
}

struct GetLessonRsp {
    1: optional list<SchoolLesson> schoolLessons
}

struct GetSchoolListReq {
    1: optional i32 areacode
    2: optional string key
}

struct GetSchoolListRsp {
    1: optional list<SchoolInfo> schoolInfos
}

enum MemberStatus {
    Accept = 0,
    Reject = 1
}

struct ModifyMemberReq {
    1: optional i64 classId
    2: optional ClassMember member
    3: optional MemberStatus action
}

struct ModifyMemberRsp {
}

struct RegistMemberReq {
    1: optional i64 userId
    2: optional cloudcampus.UserRole role
    3: optional i64 classId
    4: optional string name
    5: optional list<i64> lessonIds
}

struct RegistMemberRsp {
    1: optional list<string> accounts
}

struct SchoolInfo {
    1: i32 schoolId
    2: string schoolName
    3: cloudcampus.SchoolType schoolType
    4: i32 areaCode
}

struct SchoolLesson {
    1: i32 lessonId
    2: string lessonName
}
