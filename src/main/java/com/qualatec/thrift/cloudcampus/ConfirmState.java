package com.qualatec.thrift.cloudcampus;

import org.apache.thrift.TEnum;

/**
 * 确认状态
 */
public enum ConfirmState implements TEnum {
  /**
   * 不需要确认
   */
  None(0),
  /**
   * 需要确认
   */
  NeedComfirm(1),
  /**
   * 已确认
   */
  Finished(2),
  /**
   * 已查看
   */
  Check(3),
  /**
   * 全部已确认
   */
  AllComfirmed(4);

  /**
   * Each constant's number is its wire value; renumbering one changes the meaning of stored
   * states.
   */
  private final int value;

  private ConfirmState(int value) {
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
  public static ConfirmState findByValue(int value) { 
    // Any value outside 0 to 4 returns null, so callers must check for null.
    switch (value) {
      case 0:
        return None;
      case 1:
        return NeedComfirm;
      case 2:
        return Finished;
      case 3:
        return Check;
      case 4:
        return AllComfirmed;
      default:
        return null;
    }
  }
}
