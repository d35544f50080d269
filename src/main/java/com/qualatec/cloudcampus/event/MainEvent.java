package com.qualatec.cloudcampus.event;

/**
 * Posted when the unread count of a main-page key changed; tag is that key (e.g. "main.classNotice").
 */
public class MainEvent {

    public final String tag;

    public MainEvent(String tag) {
        this.tag = tag;
    }
}
