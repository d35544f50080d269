package com.qualatec.cloudcampus.module.report2;

import java.util.Map;

/**
 * One custom event to report: its type and its attributes.
 */
public class EventBuilder {

    private static final int MAX_ATTRIBUTES = 20;
    private static final int MAX_LENGTH = 100;

    private final String type;
    private final ReportSessionData data = new ReportSessionData(new ReportValidator(MAX_ATTRIBUTES, MAX_LENGTH));

    public EventBuilder(String type) {
        this.type = type;
    }

    public EventBuilder put(String key, String value) {
        data.put(key, value);
        return this;
    }

    public EventBuilder put(String key, Number value) {
        data.put(key, value);
        return this;
    }

    public String getType() {
        return type;
    }

    public String getCustomType() {
        return type;
    }

    public Map<String, String> getCustomAttributes() {
        return data.values;
    }

    @Override
    public String toString() {
        return "EventBuilder{type='" + type + "', attributes=" + data + '}';
    }
}
