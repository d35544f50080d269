/*
 * Carries a start and end time, with optional display texts for each end of the range.
 */
package com.qualatec.cloudcampus.event;

public class TimeRangeEvent {

  public long startTime;
  public long endTime;
  public String startText;
  public String endText;

  /**
   * The two-argument form leaves startText and endText null, so code reading them must handle
   * null.
   */
  public TimeRangeEvent(long startTime, long endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public TimeRangeEvent(long startTime, long endTime, String startText, String endText) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.startText = startText;
    this.endText = endText;
  }
}
