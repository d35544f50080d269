/*
 * Receives a launch carrying LinkedME link properties, opens the link's jump parameter through
 * UrlRouter, and closes itself without ever setting a layout.
 */
package com.qualatec.cloudcampus.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;

import logging.core.Logger;

public class MiddleActivity extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app turned automatic jumps off at start; the screen that a link opens turns them on
		LinkedME.getInstance().setImmediate(true);
		handleLinkIntent();
	}

	private void handleLinkIntent() {
		// Nothing is opened unless the lmLinkProperties extra is present and its jump parameter is
		// non-empty.
		if (getIntent() != null) {
			LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
			if (linkProperties != null) {
				Logger.debug("Channel " + linkProperties.getChannel());
				Logger.debug("control params " + linkProperties.getControlParams());// 自定义参数
				Logger.debug("link(深度链接) " + linkProperties.getLMLink());
				Logger.debug("是否为新安装 " + linkProperties.isLMNewUser());
				String jumpUrl = linkProperties.getControlParams().get("jump");
				if (StringUtils.isNotEmpty(jumpUrl)) {
					Logger.info("jumpUrl:" + jumpUrl);
					UrlRouter.getInstance().openUrl(this, jumpUrl);
				}
			}
		}
		// finish runs on every path, so this screen never stays on the back stack.
		this.finish();
	}
}
