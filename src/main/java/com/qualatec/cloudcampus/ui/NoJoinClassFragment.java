/*
 * Placeholder screen for a user who has not joined a class. It shows a banner, a footer and
 * configurable text, and its button opens the join-class screen.
 */
package com.qualatec.cloudcampus.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.ui.base.BaseToolbarFragment;

import logging.core.Logger;

public class NoJoinClassFragment extends BaseToolbarFragment {

	@Bind(R.id.title_textview)
	TextView mTitleView;

	@Bind(R.id.content_textview)
	TextView mContentView;

	@Bind(R.id.banner)
	ImageView mBannerImage;

	@Bind(R.id.image_footer)
	ImageView mFooterImage;

	@OnClick(R.id.bt_join_class)
	public void onClickJoinClass() {
		Logger.info("onClickJoinClass");
		ActivityNavigator.startJoinClassActivity(getActivity());
	}

	@Override
	public void loadData() {
		setTitle(R.string.module_yxyuan);
	}

	@Override
	public void initAdapter(Bundle savedInstanceState) {
	}

	@Override
	public void initViews() {
		// Both images are local drawables loaded through the image loader's drawable scheme, keyed
		// by resource id.
		ImageLoader2.display(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.welcome_banner)), mBannerImage);
		ImageLoader2.display(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.welcome_footer)), mFooterImage);
		// Config text replaces the layout's text only when non-empty. The title uses
		// main_noclass_title, while the body reads main_unlogin_content, the same key
		// NoLoginFragment uses.
		String title = AppConfigManager.getInstance().getConfigString("main_noclass_title");
		if (StringUtils.isNotEmpty(title)) {
			mTitleView.setText(title);
		}

		String content = AppConfigManager.getInstance().getConfigString("main_unlogin_content");
		if (StringUtils.isNotEmpty(content)) {
			mContentView.setText(content);
		}
	}

	@Override
	protected View createBodyView(LayoutInflater inflater) {
		// Inflated without a parent, so layout attributes on the root of fragment_no_join_class
		// are not applied at inflation.
		return inflater.inflate(R.layout.fragment_no_join_class, null);
	}

}
