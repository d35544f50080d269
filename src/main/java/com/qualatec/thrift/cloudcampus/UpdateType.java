package com.qualatec.thrift.cloudcampus;

import org.apache.thrift.TEnum;

/**
 * 更新数据类型
 */
public enum UpdateType implements TEnum {
  /**
   * 更新通讯录成员信息
   */
  UpdateAddressBook(0),
  /**
   * 更新班级信息
   */
  UpdateClasInfo(1),
  /**
   * 更新行为习惯点评
   */
  UpdateBehavior(2),
  /**
   * 更新成绩
   */
  UpdateScore(3),
  /**
   * 更新闪屏
   */
  UpdateSplashScreen(4),
  /**
   * 更新接收者列表数据
   */
  UpdateReceiverList(5),
  /**
   * 更新用户信息
   */
  UpdateUserInfo(6);

  /**
   * Each constant's number is its wire value. Changing or reusing one alters what transmitted
   * values mean.
   */
  private final int value;

  private UpdateType(int value) {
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
  public static UpdateType findByValue(int value) { 
    // Any value outside 0 to 6 returns null rather than throwing, so callers must check for null.
    switch (value) {
      case 0:
        return UpdateAddressBook;
      case 1:
        return UpdateClasInfo;
      case 2:
        return UpdateBehavior;
      case 3:
        return UpdateScore;
      case 4:
        return UpdateSplashScreen;
      case 5:
        return UpdateReceiverList;
      case 6:
        return UpdateUserInfo;
      default:
        return null;
    }
  }
}
