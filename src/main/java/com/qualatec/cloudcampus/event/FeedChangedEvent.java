package com.qualatec.cloudcampus.event;

/**
 * Posted after a feed was published or changed; the growth record list reloads.
 */
public class FeedChangedEvent {
}
