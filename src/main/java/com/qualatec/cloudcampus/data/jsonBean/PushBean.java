/*
 * Holds a push payload that Gson fills by field name from JSON, and reports the push's kind and
 * the route it leads to.
 */
package com.qualatec.cloudcampus.data.jsonBean;

import com.google.gson.Gson;
import com.qualatec.appframework.util.StringUtils;

public class PushBean {
	public static final int None = 0;
	public static final int Msg = 1;
	public static final int Notice = 2;

	private int msgType;
	private String jumpUrl;
	private String switchTab;
	private String reportContent;
	private String uuid;

	public int getMsgType() {
		return msgType;
	}

	public boolean isNotice() {
		return msgType == Notice;
	}

	public boolean isMsg() {
		return msgType == Msg;
	}

	public String getJumpUri() {
		if (StringUtils.isNotEmpty(jumpUrl))
			return jumpUrl;
		return StringUtils.isNotEmpty(switchTab) ? "yxy://switchTab?" + switchTab : "";
	}

	public String getReportContent() {
		return reportContent;
	}

	public String getUUID() {
		return uuid;
	}

	@Override public String toString() {
		return "PushBean{" +
				"msgType=" + msgType +
				", jumpUrl='" + jumpUrl + '\'' +
				", switchTab='" + switchTab + '\'' +
				", reportContent='" + reportContent + '\'' +
				", uuid='" + uuid + '\'' +
				'}';
	}

	/**
	 * Absent when Gson yields null, as it does for a null JSON string; malformed JSON throws
	 * instead.
	 */
	public static com.google.common.base.Optional<PushBean> getPushBean(String json) {
		return com.google.common.base.Optional.fromNullable(new
				Gson().fromJson(json, PushBean.class));
	}
}
