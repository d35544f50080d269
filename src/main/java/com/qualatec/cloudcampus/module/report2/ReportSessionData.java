/*
 * Collects one report's key-value pairs in a concurrent map and serializes them as a JSON object.
 * Every entry passes through the validator, which can reject the key or value, sanitize them and
 * refuse an entry given the current map.
 */
package com.qualatec.cloudcampus.module.report2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 保存一个上报的数据
 */
class ReportSessionData {
    /**
     * ConcurrentHashMap rejects null keys and values, so entries must pass validation before they
     * are stored.
     */
    final Map<String, String> values = new ConcurrentHashMap<>();

    private final ReportValidator validator;

    ReportSessionData(ReportValidator validator) {
        this.validator = validator;
    }

    void put(String key, String value) {
        if (validator.isInvalid(key, "key") || validator.isInvalid(value, "value")) {
            return;
        }

        putIfAbsent(validator.sanitize(key), validator.sanitize(value));
    }

    void put(String key, Number value) {
        if (validator.isInvalid(key, "key") || validator.isInvalid(value, "value")) {
            return;
        }

        // Only the key is sanitized here; the number is stored as its toString() text.
        putIfAbsent(validator.sanitize(key), value.toString());
    }

    private void putIfAbsent(String key, String value) {
        // The validator decides from the current map and key whether the entry is refused; if not,
        // put overwrites any existing value.
        if (!validator.isRejected(values, key)) {
            values.put(key, value);
        }
    }

    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }
}
