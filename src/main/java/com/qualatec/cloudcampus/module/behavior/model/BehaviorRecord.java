/*
 * Plain data holder: a titled, typed, timestamped record whose items pair a byte kind with a
 * count.
 */
package com.qualatec.cloudcampus.module.behavior.model;

import java.util.List;

public class BehaviorRecord {
    public String title;
    public String type;
    public String summary;
    public long timestamp;
    public List<BehaviorItem> items;

    public class BehaviorItem {
        public byte kind;
        public int count;
    }
}
