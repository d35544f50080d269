// thrift: --gen java:android,generated_annotations=suppress
// (Parcelable: the committed thrift classes write these structs to android.os.Parcel)
namespace java com.qualatec.thrift.plugin

struct ClearCountReq {
    1: optional string plugin
}

struct ClearCountRsp {
}

struct Count {
    1: string key
    2: CountType type
    3: optional string newKey
    4: optional string value
    5: optional string content
    6: optional i64 time
}

enum CountType {
    CountType_Null = 0,
    CountType_Dot = 1,
    CountType_Num = 2,
    CountType_Text = 3
}

struct CourseModule {
    1: optional string type
    2: optional string title
    3: optional list<Plugin> pluginList
    4: optional string optString
    5: optional string optUrl
}

struct GetLessonInfoPluginListRsp {
}

struct GetMainPluginModuleListReq {
}

struct GetMainPluginModuleListRsp {
    1: optional list<CourseModule> moduleList
    2: optional string url
}

struct GetNewsCategoryListReq {
    1: optional bool isHome
}

struct GetNewsCategoryListRsp {
    1: optional Plugin headlineCategory
    2: optional list<Plugin> categoryList
}

struct GetUserProfilePluginListReq {
}

struct GetUserProfilePluginListRsp {
    1: optional list<Plugin> pluginList
}

struct GetYKCategoryListReq {
}

struct GetYKCategoryListRsp {
    1: optional Plugin headlineCategory
    2: optional list<Plugin> categoryList
}

struct GetYKCoursePluginListReq {
}

struct GetYKCoursePluginListRsp {
    1: optional list<CourseModule> courseModules
}

struct Plugin {
    1: string key
    2: string title
    3: optional string content
    4: optional string newKey
    5: optional string jumpUrl
    6: optional Count count
    7: optional string iconUrl
    8: optional bool isNeedLogin
    9: optional bool isNeedClass
    10: optional string path
    11: optional string indicatorIconUrl
}

struct SyncCountReq {
}

struct SyncCountRsp {
    1: optional list<Count> countList
}
