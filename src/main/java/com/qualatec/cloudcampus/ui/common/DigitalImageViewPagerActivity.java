/*
 * Variant of the image pager with its own layout, driving a second pager and indicator injected
 * under the parent's view ids. Its initData replaces the parent's without calling it, and it sets
 * the indicator and start page only when the list is non-empty. Its extra keys are the same
 * strings as the parent's.
 */
package com.qualatec.cloudcampus.ui.common;

import android.os.Bundle;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.PageIndicatorView;
import com.qualatec.cloudcampus.view.gallery.touchview.GalleryViewPager;

/**
 * 
 * 圈圈预览图片
 *
 */
public class DigitalImageViewPagerActivity extends ImageViewPagerActivity {

	@ViewInject(R.id.vPager_image)
	protected GalleryViewPager viewPager2;
	
	@ViewInject(R.id.pageindicator)
	protected PageIndicatorView pageIndicator2;
	
	public static final String EXTRA_PAGE_INDICATOR2 = "page_indicator";
	public static final String EXTRA_PAGE_IMAGES2 = "page_images";

	@Override
	public void onPageSelected(int arg0) {
		pageIndicator2.setCurrentPage(arg0);
	}

	
	@Override
	public void initData(Bundle bundle) {
		currentPage = getIntent().getIntExtra(EXTRA_PAGE_INDICATOR2, 0);
		imagePaths = getIntent().getStringArrayListExtra(EXTRA_PAGE_IMAGES2);
		viewPager2.setAdapter(new ImagePagerAdapter(this, imagePaths));
		viewPager2.setOnPageChangeListener(this);
		if(imagePaths != null && imagePaths.size()!=0){
			pageIndicator2.setTotalPage(imagePaths.size());
			pageIndicator2.setCurrentPage(currentPage);
			viewPager2.setCurrentItem(currentPage);
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_digital_imageview_pager;
	}

}
