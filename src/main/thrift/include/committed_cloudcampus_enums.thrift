// Committed classes of com.qualatec.thrift.cloudcampus (src/main/java/com/qualatec/thrift/cloudcampus).
// Only included, never generated: those classes are the Java for these declarations.
namespace java com.qualatec.thrift.cloudcampus

enum AccountSetting {
    Avatar = 0,
    Password = 1,
    PasswordSMS = 2,
    Birthday = 3,
    Gender = 4,
    Tel = 5,
    Reset = 6,
    CustomId = 7,
    Nickname = 8
}

// 确认状态
enum ConfirmState {
    None = 0,
    NeedComfirm = 1,
    Finished = 2,
    Check = 3,
    AllComfirmed = 4
}

enum FeedAction {
    Like = 0,
    Unlike = 1,
    DeleteFeed = 2,
    Collect = 3,
    UnCollect = 4,
    DeleteComment = 5,
    CleanMessages = 6,
    Vote = 7
}

enum Subject {
    Unknown = 0,
    Chinese = 1,
    Math = 2,
    English = 3
}

enum TodoState {
    Undo = 0,
    Doing = 1,
    Done = 2
}

enum UpdateType {
    UpdateAddressBook = 0,
    UpdateClasInfo = 1,
    UpdateBehavior = 2,
    UpdateScore = 3,
    UpdateSplashScreen = 4,
    UpdateReceiverList = 5,
    UpdateUserInfo = 6
}
