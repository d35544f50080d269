/*
 * Carries a single boolean, enabled, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

public class SwitchEvent {

  public boolean enabled;

  public SwitchEvent(boolean enabled) {
    this.enabled = enabled;
  }
}
