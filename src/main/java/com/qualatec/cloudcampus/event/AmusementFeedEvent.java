/*
 * Carries an AmusementFeedBean and a boolean flag. With the one-argument constructor the flag
 * stays false.
 */
package com.qualatec.cloudcampus.event;

import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;

public class AmusementFeedEvent {

  public AmusementFeedBean feed;
  public boolean flag;

  public AmusementFeedEvent(AmusementFeedBean feed) {
    this.feed = feed;
  }

  public AmusementFeedEvent(AmusementFeedBean feed, boolean flag) {
    this.feed = feed;
    this.flag = flag;
  }

}
