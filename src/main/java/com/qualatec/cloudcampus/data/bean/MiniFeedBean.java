/*
 * Wraps a MiniFeed in a serializable bean mapped by ORMLite annotations, keyed by feed id, with
 * the feed's createTime copied into time and the whole MiniFeed stored serialized. makeMiniFeeds
 * converts a list by passing each entry through makeMiniFeed.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.qualatec.thrift.cloudcampus.MiniFeed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiniFeedBean implements Serializable{
	@DatabaseField(columnName = "feedId", id = true)
	public long feedId;
	
	@DatabaseField(columnName = "time")
	public long time;
	
	@DatabaseField(columnName = "miniFeed", dataType = DataType.SERIALIZABLE)
	public MiniFeed miniFeed;
	
	/**
	 * ORMLite needs this no-argument constructor to build beans when it reads rows.
	 */
	public MiniFeedBean(){
		
	}
	
	public MiniFeedBean(long feedId, long time, MiniFeed miniFeed){
		this.feedId = feedId;
		this.time = time;
		this.miniFeed = miniFeed;
	}
	

	/**
	 * A null input gives null, not an empty list; otherwise the result has the same size and
	 * order, and a null entry in the input becomes a null entry in the output.
	 */
	public static List<MiniFeedBean> makeMiniFeeds(List<MiniFeed> kiFeeds) {

		List<MiniFeedBean> miniFeedBeans = null;

		if (kiFeeds != null) {
			miniFeedBeans = new ArrayList<MiniFeedBean>(kiFeeds.size());
			for (MiniFeed m : kiFeeds) {
				miniFeedBeans.add(makeMiniFeed(m));
			}
		}

		return miniFeedBeans;
	}

	/**
	 * The id comes from feedId and time from createTime; a null feed yields null.
	 */
	private static MiniFeedBean makeMiniFeed(MiniFeed miniFeed) {
		return (miniFeed != null ? new MiniFeedBean(miniFeed.feedId, miniFeed.createTime, miniFeed) : null);
	}
}
