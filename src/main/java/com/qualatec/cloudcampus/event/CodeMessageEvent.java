/*
 * Carries an int code and a String message, both set together.
 */
package com.qualatec.cloudcampus.event;

public class CodeMessageEvent {
    //code和msg
    public int code;
    public String message;

    public CodeMessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
