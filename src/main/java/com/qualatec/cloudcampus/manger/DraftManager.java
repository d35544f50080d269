package com.qualatec.cloudcampus.manger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unsent input kept while the app runs: each draft key (a screen or plugin key) holds named
 * fields. The text of a draft is its "draft" field.
 */
public class DraftManager {

    public static final String DRAFT = "draft";

    private static final DraftManager instance = new DraftManager();

    private final Map<String, Map<String, Object>> drafts = new ConcurrentHashMap<>();

    private DraftManager() {
    }

    public static DraftManager getInstance() {
        return instance;
    }

    public synchronized void put(String key, String field, Object value) {
        Map<String, Object> draft = drafts.get(key);
        if (draft == null) {
            draft = new HashMap<>();
            drafts.put(key, draft);
        }
        draft.put(field, value);
    }

    public synchronized Object get(String key, String field) {
        Map<String, Object> draft = key == null ? null : drafts.get(key);
        return draft == null ? null : draft.get(field);
    }

    public Object getDraft(String key) {
        return get(key, DRAFT);
    }

    public void remove(String key) {
        drafts.remove(key);
    }
}
