/*
 * Carries an immutable name and boolean flag, both final.
 */
package com.qualatec.cloudcampus.event;

public class NamedFlagEvent {

  public final String name;
  public final boolean flag;

  public NamedFlagEvent(String name, boolean flag) {
    this.name = name;
    this.flag = flag;
  }
}
