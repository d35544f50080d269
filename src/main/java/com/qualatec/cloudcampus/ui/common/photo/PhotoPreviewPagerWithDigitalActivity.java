/*
 * Image preview pager with a numeric page indicator. onInitData reads the starting index and image
 * URL list from the intent and hands the list to an ImagePagerAdapter. It routes each page
 * selection to onPageChanged so the indicator follows the pager. With a null or empty list, the
 * adapter and listener are still set but the indicator and current page are left untouched.
 * startIndex and imageUrls are fields of the parent class.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.PageIndicatorView;
import com.qualatec.cloudcampus.view.gallery.touchview.GalleryViewPager;

/**
 * @des 带数字下标的预览界面
 */
public class PhotoPreviewPagerWithDigitalActivity extends PhotoPreviewPagerActivity {

    /**
     * 从 Index 为多少的Image开始浏览
     */
    public static final String PAGE_INDICATOR_EXTRA = "page_indicator";

    /**
     * 浏览的Image URI
     */
    public static final String PAGE_IMAGES_EXTRA = "page_images";


    @Bind(R.id.vPager_image)
    protected GalleryViewPager mViewPager;
    @Bind(R.id.pageindicator)
    protected PageIndicatorView pageIndicator;

    public void onPageChanged(int i) {
        pageIndicator.setCurrentPage(i);
    }

    //加载数据
    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Defaults to the first image when the caller passes no index.
        startIndex = getIntent().getIntExtra(PAGE_INDICATOR_EXTRA, 0);
        imageUrls = getIntent().getStringArrayListExtra(PAGE_IMAGES_EXTRA);

        mViewPager.setAdapter(new ImagePagerAdapter(this, imageUrls));
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });

        // Runs after the adapter and listener are installed, so only the indicator and starting
        // page are skipped for a missing or empty list.
        if (null == imageUrls || 0 == imageUrls.size()) {
            return;
        }

        pageIndicator.setTotalPage(imageUrls.size());
        // The indicator and pager start on the same index. startIndex is not checked against the
        // list size here.
        pageIndicator.setCurrentPage(startIndex);
        mViewPager.setCurrentItem(startIndex);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_digital_imageview_pager;
    }

}
