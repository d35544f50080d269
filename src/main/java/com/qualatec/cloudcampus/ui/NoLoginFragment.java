/*
 * Placeholder screen shown before login, with a banner, a footer and configurable text. Its button
 * sends the user to login after queuing the main route.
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
import com.qualatec.cloudcampus.utils.UrlRouter;

public class NoLoginFragment extends BaseToolbarFragment {

	@Bind(R.id.title_textview)
	TextView mTitleView;

	@Bind(R.id.content_textview)
	TextView mContentView;

	@Bind(R.id.banner_no_login)
	ImageView mBannerImage;

	@Bind(R.id.footer_image)
	ImageView mFootImage;

	@OnClick(R.id.btn_login)
	public void onClickLogin() {
		UrlRouter.getInstance().setPendingRoute("yxy://main", "main", true);
		ActivityNavigator.startLoginActivity(getActivity());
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
		ImageLoader2.display(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.welcome_banner)), mBannerImage);
		ImageLoader2.display(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.welcome_footer)), mFootImage);
		// Config values replace the layout text only when non-empty; the title key here is
		// main_unlogin_title.
		String title = AppConfigManager.getInstance().getConfigString("main_unlogin_title");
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
		return inflater.inflate(R.layout.fragment_no_login, null);
	}

}
