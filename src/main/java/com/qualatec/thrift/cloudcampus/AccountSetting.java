package com.qualatec.thrift.cloudcampus;

import org.apache.thrift.TEnum;

/**
 * 账号设置动作
 */
public enum AccountSetting implements TEnum {
  /**
   * 修改头像
   */
  Avatar(0),
  /**
   * 修改密码
   */
  Password(1),
  /**
   * 使用短信验证码设置密码
   */
  PasswordSMS(2),
  /**
   * 修改生日
   */
  Birthday(3),
  /**
   * 修改性别
   */
  Gender(4),
  /**
   * 修改手机号
   */
  Tel(5),
  /**
   * 忘记密码
   */
  Reset(6),
  /**
   * 修改帐号
   */
  CustomId(7),
  /**
   * 修改昵称
   */
  Nickname(8);

  /**
   * Each constant's number is its wire value in the Thrift IDL. Changing one alters what stored
   * and transmitted values mean.
   */
  private final int value;

  private AccountSetting(int value) {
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
  public static AccountSetting findByValue(int value) { 
    // Any value outside 0 to 8 returns null rather than throwing, so callers must check for null.
    switch (value) {
      case 0:
        return Avatar;
      case 1:
        return Password;
      case 2:
        return PasswordSMS;
      case 3:
        return Birthday;
      case 4:
        return Gender;
      case 5:
        return Tel;
      case 6:
        return Reset;
      case 7:
        return CustomId;
      case 8:
        return Nickname;
      default:
        return null;
    }
  }
}
