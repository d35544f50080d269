/*
 * Marker class with no fields; its constructor takes no arguments.
 */
package com.qualatec.cloudcampus.event;

public class ExitEvent {
    /**
     * 不需要任何参数
     */

    public ExitEvent() {
    }
}
