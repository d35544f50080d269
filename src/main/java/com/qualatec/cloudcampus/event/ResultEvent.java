/*
 * Carries a single boolean success flag, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

public class ResultEvent {

  public boolean success;

  public ResultEvent(boolean success) {
    this.success = success;
  }
}
