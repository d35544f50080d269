/*
 * Shows banners in an auto-scrolling pager with a dot indicator. The view keeps one list that the
 * pager adapter was built with. setData refills that same list and notifies the adapter, so the
 * list object must never be replaced. Before any data arrives, the pager holds one placeholder
 * banner and the indicator is hidden. Clicks, looping and scrolling are passed through to the
 * adapter or pager.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.adapter.BannerPagerAdapter;
import com.qualatec.cloudcampus.view.indicator.CirclePageIndicator;
import com.qualatec.cloudcampus.view.viewpager.HeadViewPager;
import com.qualatec.thrift.cloudcampus.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * banner viewpager with indicator
 */
public class BannerView extends LinearLayout {
    /**
     * Shared by reference with BannerPagerAdapter; change it only in place and then call
     * notifyDataSetChanged.
     */
    private List<BannerBean> banners = new ArrayList<>();
    HeadViewPager viewPager;
    CirclePageIndicator indicator;
    BannerPagerAdapter adapter;

    public interface BannerClickListener {
        void onBannerClick(Banner link);
    }

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        addView(inflate(context, R.layout.layout_banner_view, null));
        // setup banner viewpager
        viewPager = (HeadViewPager) findViewById(R.id.banner_pager);
        viewPager.setOffscreenPageLimit(1);
        // Placeholder page, so the pager has one item before setData supplies real banners.
        banners.add(new BannerBean(new Banner(),0));
        adapter = new BannerPagerAdapter(banners);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // setup indicator
        indicator = (CirclePageIndicator) findViewById(R.id.banner_indicator);
        indicator.setViewPager(viewPager);
        // Hidden at first because only the single placeholder page exists.
        indicator.setVisibility(INVISIBLE);
    }

    public void setData(List<BannerBean> aInfoBeans) {
        // Only a list that StringUtils.isNotEmpty accepts replaces the content; otherwise the
        // current banners, possibly the placeholder, stay.
        if (StringUtils.isNotEmpty(aInfoBeans)) {
            banners.clear();
            banners.addAll(aInfoBeans);
            updateIndicator(aInfoBeans);
            adapter.notifyDataSetChanged();
        }
    }

    public void setFullSize(boolean isFullSize) {
        adapter.setLooping(isFullSize);
    }

    private void updateIndicator(List<BannerBean> aInfoBeans) {
        if (indicator != null) {
            // One banner hides the dots, since there is nothing to page through; for example, 1
            // gives INVISIBLE and 3 gives VISIBLE.
            if (aInfoBeans.size() == 1) {
                indicator.setVisibility(INVISIBLE);
            } else {
                indicator.setVisibility(VISIBLE);
            }
        }
    }

    public void startAutoScroll() {
        viewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        // adapter is created in init, which every constructor calls, so the listener is normally
        // attached.
        if (adapter != null)
            adapter.setOnBannerClickListener(listener);
    }

    public boolean hasPicture() {
        // Checks only the first banner's picture URL.
        return StringUtils.isNotEmpty(banners) && StringUtils.isNotEmpty(banners.get(0).banner.getPicUrl());
    }
}
