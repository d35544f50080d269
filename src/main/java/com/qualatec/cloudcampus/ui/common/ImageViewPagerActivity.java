/*
 * Full-screen, zoomable image pager with a page indicator, launched with a path list and a start
 * index as extras. initData sizes the indicator, attaches ImagePagerAdapter and moves to the start
 * page; onPageSelected then keeps the indicator on the shown page. showSaveDialog offers a
 * one-item action sheet whose choice goes to SaveImageListener with the given image.
 */
package com.qualatec.cloudcampus.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.qualatec.appframework.AppContext;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseImageActivity;
import com.qualatec.cloudcampus.view.ActionSheet;
import com.qualatec.cloudcampus.view.PageIndicatorView;
import com.qualatec.cloudcampus.view.gallery.adapter.GalleryPagerAdapter;
import com.qualatec.cloudcampus.view.gallery.touchview.GalleryViewPager;
import com.qualatec.cloudcampus.view.gallery.touchview.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 图片预览
 *
 */
public class ImageViewPagerActivity extends BaseImageActivity implements ViewPager.OnPageChangeListener {

	/**
	 * DigitalImageViewPagerActivity reads the same strings under its own constant names.
	 */
	public static final String EXTRA_PAGE_IMAGES = "page_images";
	public static final String EXTRA_PAGE_INDICATOR = "page_indicator";

	@ViewInject(R.id.vPager_image)
	protected GalleryViewPager viewPager;
	
	@ViewInject(R.id.pageindicator)
	protected  PageIndicatorView pageIndicator;
	
	protected int currentPage;
	protected ArrayList<String> imagePaths;

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		pageIndicator.setCurrentPage(arg0);
	}

	@Override
	public void initViews() {
	}
	
	@Override
	public void initData(Bundle bundle) {
		currentPage = getIntent().getIntExtra(EXTRA_PAGE_INDICATOR, 0);
		imagePaths = getIntent().getStringArrayListExtra(EXTRA_PAGE_IMAGES);
		// The list extra must be present, since size() is called on it directly. The indicator is
		// set here because setCurrentItem(0) on a pager already at page 0 fires no onPageSelected.
		pageIndicator.setTotalPage(imagePaths.size());
		pageIndicator.setCurrentPage(currentPage);
		viewPager.setAdapter(new ImagePagerAdapter(this, imagePaths));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(currentPage);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_imageview_pager;
	}
	
	class ImagePagerAdapter extends GalleryPagerAdapter {
		
		ImagePagerAdapter(Context context, List<String> imgUrls) {
			super(context, imgUrls);
		}
		
		/**
		 * Each page is a new TouchImageView added at index 0. Tap and long-press go to listeners
		 * given this adapter, and long-press also gets the view.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final TouchImageView img = new TouchImageView(context);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(img, 0);
			img.setUrl(urls.get(position));
			img.getImageView().setOnClickListener(new PagerImageClickListener(this));
			img.getImageView().setOnLongClickListener(new PagerImageLongClickListener(this, img));
			return img;
		}
	}
	
	 public void showSaveDialog(final TouchImageView img){
		    // A single save option beside cancel. The sheet closes on cancel or on a touch
		    // outside, and a chosen option goes to SaveImageListener with this activity and the
		    // image.
		    final String[] items = {"保存"};

			ActionSheet.createBuilder(AppContext.getContext(), this.getSupportFragmentManagerOrActivity())
			.setCancelable(true) 
			.setCancelButtonTitle("取消") 
			.setOtherButtonTitles(items)
			.setOtherButtonTextColor(AppContext.getContext().getResources()
			.getColor(R.color.pagerTab_Indicator)) 
			.setCancelableOnTouchOutside(true) 
			.setListener(new SaveImageListener(this,img))
			.show();
	}
}
