package com.qualatec.cloudcampus.model;

/**
 * Posted when the notices changed; the notice list refreshes.
 */
public class NoticeEvent {
}
