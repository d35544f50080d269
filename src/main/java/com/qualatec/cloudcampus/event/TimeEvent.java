/*
 * Carries either a given time, or a useDefault flag set by the no-argument constructor.
 */
package com.qualatec.cloudcampus.event;

public class TimeEvent {

  public long time;
  public boolean useDefault;

  public TimeEvent(long time) {
    this.time = time;
    this.useDefault = false;
  }

  /**
   * Here time keeps its zero default, so readers should check useDefault.
   */
  public TimeEvent() {
    this.useDefault = true;
  }
}
