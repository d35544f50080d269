package com.qualatec.cloudcampus.event;

/**
 * Posted when the chat conversations changed; the chat list reloads them.
 */
public class ConversationRefreshEvent {
}
