/*
 * Marker class with no fields; its constructor does nothing.
 */
package com.qualatec.cloudcampus.event;

public class StopEvent {

    public StopEvent() {
    }
}
