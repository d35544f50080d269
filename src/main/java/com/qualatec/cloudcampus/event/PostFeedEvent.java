/*
 * Bundles an int code, the PostFeedRsp response and the FeedTask it belongs to into one object.
 */
package com.qualatec.cloudcampus.event;

import com.qualatec.cloudcampus.data.bean.FeedTask;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;

public class PostFeedEvent {

  public int code;
  public PostFeedRsp response;
  public FeedTask task;

  public PostFeedEvent(int code, PostFeedRsp response, FeedTask task) {
    this.code = code;
    this.response = response;
    this.task = task;
  }
}
