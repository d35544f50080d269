package com.qualatec.cloudcampus.event;

/**
 * Posted after a feed was posted to an activity; the activity screens reload their feeds.
 */
public class FeedPostedEvent {
}
