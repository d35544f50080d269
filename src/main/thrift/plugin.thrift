namespace java com.qualatec.thrift.plugin

struct ClearCountRsp {
}

struct Count {
    1: optional string key
    2: optional string newKey
    3: optional CountType type
    4: optional string value
    5: optional string content
    6: optional string time
}

enum CountType {
    CountType_Dot = 0,
    CountType_Null = 1,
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
    1: optional string headlineCategory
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
    1: optional string headlineCategory
    2: optional list<Plugin> categoryList
}

struct GetYKCoursePluginListReq {
}

struct GetYKCoursePluginListRsp {
    1: optional list<CourseModule> courseModules
}

struct Plugin {
    1: optional string title
    2: optional string key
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
