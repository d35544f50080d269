/*
 * Shows a swipeable introduction with one page per entry of the introduce_icons resource array;
 * each page displays its drawable, and the last page carries an enter button. onInitView builds
 * every page view up front into itemViews, and IntroPagerAdapter serves them from that list, with
 * iconIds giving the page count. Reaching the last page hides the dot indicator and, on first run,
 * may offer a network environment choice. The enter button then opens login or the main screen and
 * finishes this activity.
 */
package com.qualatec.cloudcampus.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.common.AppEnvironment;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.view.indicator.IconPageIndicator;
import com.qualatec.cloudcampus.view.indicator.IconProvider;

import logging.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity {

	private ViewPager viewPager;

	/**
	 * Page views are built once in onInitView in resource order; the adapter indexes into this
	 * list by position.
	 */
	private List<View> itemViews = new ArrayList<View>();

	/**
	 * Starts empty and is replaced in onInitView; its length is the page count, so the last page
	 * sits at length minus one.
	 */
	private int[] iconIds = {};

	private IconPageIndicator indicator;

	@Override
	public int getContentView() {
		return R.layout.activity_introduce;
	}

	@Override
	public void onInitView() {
		// The TypedArray must be recycled after use, which happens once the loop ends.
		TypedArray array = getResources().obtainTypedArray(R.array.introduce_icons);
		iconIds = new int[array.length()];
		for (int i = 0; i < iconIds.length; i++) {
			// A missing resource gives -1, which is still stored and used to build the image URI.
			int id = array.getResourceId(i, -1);
			iconIds[i] = id;
			View layout;
			// Only the last index gets the layout with the enter button: with three icons, pages 0
			// and 1 use the plain layout and page 2 the last one.
			if (i == iconIds.length - 1) {
				layout = getLayoutInflater().inflate(R.layout.activity_introduce_item_last, null);
				Button enterButton = (Button) layout.findViewById(R.id.btn_enter);
				enterButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A user who is not logged in but has a login history goes to login,
						// flagged as an expired login. Everyone else, including a first user with
						// no history, goes straight to the main screen.
						if (!isLogin && StringUtils.isNotEmpty(AccountManager.getInstance().getLoginHistory())) {
							startLoginActivity();
						} else {
							startMainActivity();
						}
						finish();
					}
				});
			} else {
				layout = getLayoutInflater().inflate(R.layout.activity_introduce_item, null);
			}
			ImageView view = (ImageView) layout.findViewById(R.id.img);
			DisplayImageOptions summaryImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
			.build();
			// The resource id is wrapped into a drawable-scheme URI so the image loader decodes
			// the bitmap as RGB_565 and scales it exactly to the view.
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(id + ""), view, summaryImageOptions);
			itemViews.add(layout);
		}
		array.recycle();
		IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(itemViews);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		indicator = (IconPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int i) {
				// The environment check runs again each time the last page is selected.
				if (i == iconIds.length - 1) {
					indicator.setVisibility(View.GONE);
					checkNetEnvironment();
				} else {
					indicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

	}

	private void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
	}

	private void startLoginActivity() {
		Intent intent = new Intent();
		intent.putExtra("login_expire", true);
		ActivityNavigator.startLoginActivityWithIntent(this, intent);
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public boolean canSwipeBack() {
		return false;
	}

	/**
	 * Serves the prebuilt views without recreating them; every page uses the same indicator dot
	 * drawable.
	 */
	public class IntroPagerAdapter extends PagerAdapter implements IconProvider {

		private List<View> pageViews;

		IntroPagerAdapter(List<View> views) {
			this.pageViews = views;
		}

		@Override
		public int getCount() {
			// Matches itemViews.size() because onInitView adds one view per icon.
			return iconIds.length;
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return v == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public int getIconResId(int position) {
			return R.drawable.introduce_indicator_point;
		}
	}

	private void checkNetEnvironment() {
		boolean isExists = PreferenceUtils.contains(this, "netEnvironment");
		Logger.info("isExists:" + isExists);
		// The chooser appears only on the app's first run and only while no netEnvironment
		// preference is stored.
		if (AppEnvironment.isFirstRun() && !isExists) {
			// Posting defers the dialog to the UI queue, so it shows after the current page change
			// is handled.
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					DialogUtils.showItemDialog(IntroduceActivity.this, R.array.net_env, new DialogUtils.DialogItemListener() {
						@Override
						public void onItemClick(CharSequence text, int which) {
							// net_env and net_env_addr are parallel arrays: the tapped index picks
							// the address, and an empty address leaves the environment unchanged.
							String[] netEnvs = getResources().getStringArray(R.array.net_env_addr);
							if (!StringUtils.isEmpty(netEnvs[which])) {
								NetConfig.setEnvironment(netEnvs[which]);
							}
						}
					});
				}
			});
		}
	}

}
