/*
 * Shows system notices as a web page in the second tab. onCreate reads the page URL from app
 * config and adds app parameters, using an empty string when the key has no value. onStart loads
 * that URL, so the page reloads each time the fragment starts. Becoming visible hides tab 1's
 * badge and clears the stored "sysmsg" count.
 */
package com.qualatec.cloudcampus.module.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.jsbridge.YXYWebView;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.utils.OpenUrlUtils;

public class systemMessageFragment extends BaseFragment {
	private String pageUrl;
	@Bind(R.id.webView)
	public YXYWebView mWebView;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup root) {
		View view = inflater.inflate(R.layout.activity_web, null);
		view.findViewById(R.id.input_bar_comment_in_web_page).setVisibility(View.GONE); // 系统通知不能评论
		return view;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageUrl = AppConfigManager.getInstance().getConfigString("config_system_message_url");
		pageUrl = pageUrl!=null?OpenUrlUtils.addAppParams(pageUrl):"";
	}

	@Override
	public void onStart() {
		super.onStart();
		mWebView.loadUrl(pageUrl);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// The visibility hint can arrive before the fragment is attached, when getActivity()
			// is still null.
			if(getActivity()!=null) {
				((MineMessageActivity) getActivity()).clearRedot(1);
			}
			CountUtils.clearCount("sysmsg", MineMessageActivity.MESSAGE_PATH);
		}
	}
}
