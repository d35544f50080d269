/*
 * Carries a single boolean, changed, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

public class ChangeEvent {

  public boolean changed;

  public ChangeEvent(boolean changed) {
    this.changed = changed;
  }
}
