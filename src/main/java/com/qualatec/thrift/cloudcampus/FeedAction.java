package com.qualatec.thrift.cloudcampus;

import org.apache.thrift.TEnum;

/**
 * feed或者评论的动作类型
 */
public enum FeedAction implements TEnum {
  /**
   * Constants carry their wire values explicitly, so reordering the declarations is harmless but
   * renumbering is not.
   */
  Like(0),
  Unlike(1),
  DeleteFeed(2),
  Collect(3),
  UnCollect(4),
  DeleteComment(5),
  /**
   * 清空新信息数
   */
  CleanMessages(6),
  /**
   * 对feed投票
   */
  Vote(7);

  private final int value;

  private FeedAction(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static FeedAction findByValue(int value) { 
    // Any value outside 0 to 7 returns null, so callers must check for null.
    switch (value) {
      case 0:
        return Like;
      case 1:
        return Unlike;
      case 2:
        return DeleteFeed;
      case 3:
        return Collect;
      case 4:
        return UnCollect;
      case 5:
        return DeleteComment;
      case 6:
        return CleanMessages;
      case 7:
        return Vote;
      default:
        return null;
    }
  }
}
