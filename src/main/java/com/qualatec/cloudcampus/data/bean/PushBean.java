/*
 * Keeps one push-status row in ORMLite under id PUSHID, holding a new-feed flag and a count of
 * my-feed items. getPushBean reads that row and falls back to a fresh default object when the row
 * is missing or the query throws. Each clear method reads the row, resets one field, writes it
 * back with createOrUpdate, then posts a FeedEvent on the default EventBus to notify subscribers.
 */
package com.qualatec.cloudcampus.data.bean;

import de.greenrobot.event.EventBus;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.event.FeedEvent;

import java.sql.SQLException;

@DatabaseTable(tableName = "PushBean")
public class PushBean {
	/**
	 * Fixed id of the one row; every new PushBean starts with it, so every save targets the same
	 * row.
	 */
	public final static int PUSHID = 1;

	@DatabaseField(columnName = "accountName", id = true)
	public int pushId = PUSHID;

	/* true:有新动态,false:无新动态 */
	@DatabaseField(columnName = "isNewFeed")
	public boolean isNewFeed = false;

	@DatabaseField(columnName = "countMyFeed")
	public int countMyFeed = 0;

	public static PushBean getPushBean() {
		PushBean pushBean = null;
		try {
			// ORMLite's queryForId returns null when no row has this id.
			pushBean = (PushBean) DatabaseHelper.getInstance().getDao(PushBean.class).queryForId(PUSHID);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (pushBean != null) {
			return pushBean;
		} else {
			// This default object is not saved here; it is written only when updatePushBean is
			// called.
			pushBean = new PushBean();
		}
		return pushBean;
	}

	public static void updatePushBean(PushBean pushBean) {
		try {
			// Inserts the row if its id is absent, otherwise updates it; a failure is only
			// printed, so callers cannot tell whether the write happened.
			DatabaseHelper.getInstance().getDao(PushBean.class).createOrUpdate(pushBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void clearNewFeed() {
		PushBean pushBean = getPushBean();
		pushBean.isNewFeed = false;
		updatePushBean(pushBean);
		// The write comes before the event, so a subscriber that reads the row finds the flag
		// already cleared.
		EventBus.getDefault().post(new FeedEvent("newFeed", null));
	}

	public static void clearNewMyFeed() {
		PushBean pushBean = getPushBean();
		pushBean.countMyFeed = 0;
		updatePushBean(pushBean);
		EventBus.getDefault().post(new FeedEvent("myFeed", null));
	}

	public static boolean hasNewMyFeed() {
		PushBean pushBean = getPushBean();
		// True only when the stored count is above 0; a missing row counts as 0.
		return pushBean != null && pushBean.countMyFeed > 0 ? true : false;
	}
}
