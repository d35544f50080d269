package com.qualatec.cloudcampus.module.report2;

import java.util.Map;

import timber.log.Timber;

/**
 * Limits of one reported event: no null keys or values, strings cut to a maximum length and at
 * most a fixed number of attributes.
 */
class ReportValidator {

    private final int maxAttributes;
    private final int maxLength;

    ReportValidator(int maxAttributes, int maxLength) {
        this.maxAttributes = maxAttributes;
        this.maxLength = maxLength;
    }

    boolean isInvalid(Object value, String name) {
        if (value == null) {
            Timber.tag("reportEvent").d("%s must not be null", name);
            return true;
        }
        return false;
    }

    String sanitize(String value) {
        return value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /**
     * A new key is rejected once the map is full; an existing key may still be replaced.
     */
    boolean isRejected(Map<String, String> values, String key) {
        if (values.size() >= maxAttributes && !values.containsKey(key)) {
            Timber.tag("reportEvent").d("too many attributes, %s dropped", key);
            return true;
        }
        return false;
    }
}
