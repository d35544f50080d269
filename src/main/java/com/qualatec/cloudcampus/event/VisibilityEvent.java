/*
 * Carries a single boolean, visible, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

public class VisibilityEvent {

  public boolean visible;

  public VisibilityEvent(boolean visible) {
    this.visible = visible;
  }
}
