package com.qualatec.thrift.cloudcampus;

import org.apache.thrift.TEnum;

/**
 * 科目
 */
public enum Subject implements TEnum {
  /**
   * Unknown(0) is an ordinary wire value. A number with no constant makes findByValue return null,
   * not Unknown.
   */
  Unknown(0),
  Chinese(1),
  Math(2),
  English(3);

  private final int value;

  private Subject(int value) {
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
  public static Subject findByValue(int value) { 
    switch (value) {
      case 0:
        return Unknown;
      case 1:
        return Chinese;
      case 2:
        return Math;
      case 3:
        return English;
      default:
        return null;
    }
  }
}
