package com.qualatec.cloudcampus.event;

/**
 * Posted when data of the account changed; tag names what changed (e.g. "notice").
 */
public class AccountChangedEvent {

    public final String tag;

    public AccountChangedEvent(String tag) {
        this.tag = tag;
    }
}
