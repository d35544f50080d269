/*
 * Turns MiniFeed objects into rows for a local ORMLite table, keyed by feed id, with the creation
 * time in its own column and the whole MiniFeed stored as a serialized value.
 */
package com.qualatec.cloudcampus.module.feed.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.qualatec.thrift.cloudcampus.MiniFeed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来存储在本地数据库中的数据模型,MiniFeed对象和此类之间的转化,请用<b>MiniFeedRecord.fromMiniFeeds(List)</b>这个方法来操作
 */
public class MiniFeedRecord implements Serializable
{
    /**
     * Primary key, so records with equal feedId map to one row.
     */
    @DatabaseField(id = true, columnName = "feedId")
    public long      feedId;
    @DatabaseField(columnName = "time")
    public long      time;
    @DatabaseField(columnName = "miniFeed", dataType = DataType.SERIALIZABLE)
    public MiniFeed  miniFeed;

    /**
     * ORMLite needs this no-argument constructor to build records it reads.
     */
    public MiniFeedRecord() {
    }

    public MiniFeedRecord(long feedId, long time, MiniFeed miniFeed) {
        this.feedId = feedId;
        this.time = time;
        this.miniFeed = miniFeed;
    }

    /**
     * Null input gives null; null elements stay null, so [a, null] yields [record(a), null],
     * keeping size and order.
     */
    public static List<MiniFeedRecord> fromMiniFeeds(List<MiniFeed> ems) {
        List<MiniFeedRecord> entitys = null;
        if (ems != null) {
            entitys = new ArrayList<MiniFeedRecord>(ems.size());
            for (MiniFeed em : ems) {
                entitys.add(fromMiniFeed(em));
            }
        }
        return entitys;
    }

    private static MiniFeedRecord fromMiniFeed(MiniFeed feed) {
        return feed == null ? null : new MiniFeedRecord(feed.feedId, feed.createTime, feed);
    }
}
