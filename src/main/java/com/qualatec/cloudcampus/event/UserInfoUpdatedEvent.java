package com.qualatec.cloudcampus.event;

/**
 * Posted after the current user's info was saved anew.
 */
public class UserInfoUpdatedEvent {
}
