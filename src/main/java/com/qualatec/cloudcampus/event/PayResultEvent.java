package com.qualatec.cloudcampus.event;

/**
 * Result of a payment started from a web page; it is handed back to that page.
 */
public class PayResultEvent {

    public final String result;

    public PayResultEvent(String result) {
        this.result = result;
    }
}
