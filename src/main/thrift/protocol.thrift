// Types of the older screens (ui/*, push/PushReceiver, data/bean): the first protocol of the app.
// Push payloads are thrift structs (PushReceiver reads them with ThriftUtil.deserialize), and the
// beans keep these structs as serialized columns.
namespace java com.qualatec.cloudcampus.protocol

include "plugin.thrift"

enum MsgType {
    MsgType_Homework = 1,
    MsgType_Notice = 2,
    MsgType_BehaveReport = 3,
    MsgType_ScoreReport = 4,
    MsgType_GroupChat = 5,
    MsgType_NewFeed = 6,
    MsgType_MyFeed = 7,
    MsgType_Config = 8
}

enum PluginType {
    PluginType_Homework = 1,
    PluginType_Notice = 2,
    PluginType_BehaveReport = 3,
    PluginType_ScoreReport = 4,
    PluginType_GroupChat = 5
}

// What ConfigLoader refreshes
enum CommandType {
    UpdateClasInfo = 1,
    UpdateBehavior = 2,
    UpdateScore = 3,
    UpdateAddressBook = 4
}

enum NetState {
    NetState_None = 0,
    NetState_Wifi = 1,
    NetState_2G = 2,
    NetState_3G = 3,
    NetState_4G = 4
}

struct PushMessage {
    1: optional MsgType msgType
    2: optional binary customData
}

struct PluginContent {
    1: optional string content
    2: optional i64 time
    3: optional plugin.CountType countType
    4: optional i32 countValue
}

struct Plugin {
    1: optional PluginType pluginType
    2: optional string iconUrl
    3: optional string title
    4: optional PluginContent pluginContent
}

struct ConfigMessage {
    1: optional list<CommandType> configValue
}

struct StudentInfo {
    1: optional i64 userId
    2: optional string name
    3: optional string userName
    4: optional i64 childId
    5: optional string childName
    6: optional i64 schoolId
}

struct ClassStudent {
    1: optional i64 studentId
    2: optional string name
    3: optional string seatNumber
    4: optional string account
}

struct ClassInfoList {
    1: optional list<ClassStudent> students
}

struct CourseName {
    1: optional i64 courseId
    2: optional string courseName
}

// The score of one course in an exam
struct ExamScore {
    1: optional i64 courseId
    2: optional string score
}

struct ExamInfo {
    1: optional i64 examId
    2: optional string examName
    3: optional i64 time
    4: optional list<ExamScore> result
}

struct ExamConfigList {
    1: optional list<CourseName> courses
}

// A kind of behaviour (praise, criticism): in the config typeId, name and icon; in a register
// record typeId and count; in a report type and value
struct BehaviorCategory {
    1: optional i8 typeId
    2: optional string name
    3: optional string iconUrl
    4: optional i32 count
    5: optional i8 type
    6: optional i32 value
}

// One subject of the behaviour config (its categories), or of a report (its values)
struct BehaviorItem {
    1: optional i8 subjectId
    2: optional string name
    3: optional list<BehaviorCategory> categories
    4: optional list<BehaviorCategory> values
}

// The behaviour config of a class
struct BehaviorConfig {
    1: optional i64 classId
    2: optional list<BehaviorItem> items
}

// One registered behaviour of a student
struct BehaviorIndicator {
    1: optional BehaviorCategory category
    2: optional i64 studentId
    3: optional i8 subjectId
}

struct ReportConfig {
    1: optional list<BehaviorConfig> configs
}

struct Text {
    1: optional string text
}

struct AmusementInfo {
    1: optional i64 amusementId
    2: optional string title
    3: optional string imageUrl
    4: optional Text description
    5: optional i64 userCount
    6: optional i64 markCount
    7: optional i64 commentCount
}
