/*
 * Carries one boolean telling whether the WAV file was created.
 */
package com.qualatec.cloudcampus.event;

/**
 * 音频文件创建事件，表示音频文件创建与否
 */
public class WavCreateEvent {

  public boolean created;

  public WavCreateEvent(boolean created) {
    this.created = created;
  }

  /**
   * Prints under the label EventCreateWav with key bWavCreate.
   */
  @Override
  public String toString() {
    return "EventCreateWav{" +
        "bWavCreate=" + created +
        '}';
  }
}
