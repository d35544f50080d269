package com.qualatec.cloudcampus.event;

/**
 * Posted when the user's points changed; the point card list refreshes.
 */
public class PointsEvent {
}
