package com.qualatec.thrift.cloudcampus;

import org.apache.thrift.TEnum;

/**
 * Constant numbers are the wire values. findByValue maps any other int to null, not to a default
 * state.
 */
public enum TodoState implements TEnum {
  Undo(0),
  Doing(1),
  Done(2);

  private final int value;

  private TodoState(int value) {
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
  public static TodoState findByValue(int value) { 
    switch (value) {
      case 0:
        return Undo;
      case 1:
        return Doing;
      case 2:
        return Done;
      default:
        return null;
    }
  }
}
