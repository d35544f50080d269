/*
 * Carries a single String message, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

public class MessageEvent {

  public String message;

  public MessageEvent(String message) {
    this.message = message;
  }
}
