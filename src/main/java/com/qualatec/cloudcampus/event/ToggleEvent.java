/*
 * Carries a single boolean, enabled, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

public class ToggleEvent {

  public boolean enabled;

  public ToggleEvent(boolean enabled) {
    this.enabled = enabled;
  }
}
