package com.qualatec.cloudcampus.event;

/**
 * Posted when new content arrived: type is "plugin" (data is the pushed Plugin, or null), "newFeed" or "myFeed".
 */
public class FeedEvent {

    public final String type;
    public final Object data;

    public FeedEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
