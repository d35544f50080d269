package com.qualatec.cloudcampus.event;

/**
 * Posted when the school portal was set; the main plugin page reloads the portal.
 */
public class PortalUpdateEvent {
}
