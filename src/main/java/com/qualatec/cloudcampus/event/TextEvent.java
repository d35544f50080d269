/*
 * Carries a single String text, set by the constructor.
 */
package com.qualatec.cloudcampus.event;

public class TextEvent {

  public String text;

  public TextEvent(String text) {
    this.text = text;
  }
}
