/*
 * Carries one boolean; the constructor overwrites the true initializer.
 */
package com.qualatec.cloudcampus.event;

public class EnabledEvent {

  public boolean enabled = true;

  public EnabledEvent(boolean enabled) {
    this.enabled = enabled;
  }
}
