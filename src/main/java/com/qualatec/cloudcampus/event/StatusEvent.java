/*
 * Carries a single boolean status, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

public class StatusEvent {

  public boolean status;

  public StatusEvent(boolean status) {
    this.status = status;
  }
}
