/*
 * Carries a single String title, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

public class TitleEvent {

  public String title;

  public TitleEvent(String title) {
    this.title = title;
  }
}
