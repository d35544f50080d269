/*
 * Pager adapter that builds one banner page per BannerBean: an image, optional category and title
 * labels, and a shadow shown only when a label is present. Pages are tracked by position in a
 * sparse array so destroyItem can remove exactly the view it added. Image clicks go to the
 * listener set through setOnBannerClickListener.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.BannerView;
import com.qualatec.thrift.cloudcampus.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Maps each live page position to its view. instantiateItem adds to it and destroyItem removes
     * from it.
     */
    private SparseArray<View> views = new SparseArray<>();
    private List<BannerBean> banners = new ArrayList<>();
    private boolean looping = true;

    public BannerPagerAdapter(List<BannerBean> banners) {
        this.banners = banners;
    }

    public void setLooping(boolean infinite) {
        this.looping = infinite;
    }

    @Override
    public int getCount() {
        // Gives one page per banner, so with an empty list the pager asks for no pages and the
        // modulo in createBannerView never divides by zero.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only a view this adapter recorded for the position is removed, and a position with no
        // entry is ignored.
        if (views.indexOfKey(position) >= 0){
            View view = views.get(position);
            if (view != null){
                container.removeView(view);
                views.remove(position);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = createBannerView(position);
        // Recorded before being returned so destroyItem can find this exact view later by
        // position.
        views.put(position, view);
        container.addView(view);
        return view;
    }

    @NonNull
    private View createBannerView(int position) {
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the caller adds it to the container.
        View view = inflater.inflate(R.layout.fragment_class_feed_head_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.class_feed_banner_img);
        TextView categoryView = (TextView) view.findViewById(R.id.banner_category);
        TextView titleView = (TextView) view.findViewById(R.id.banner_title);
        ImageView shadowView = (ImageView) view.findViewById(R.id.class_feed_banner_shadow);

        // Wraps the position onto the banner list, for example position 7 with 3 banners gives
        // index 1. Positions below the count map to themselves.
        int bannerPosition = position % banners.size();
        BannerBean bannerBean = banners.get(bannerPosition);
        final Banner banner = bannerBean.banner;
        // The shadow is shown whenever at least one of category or title is non-empty.
        if (StringUtils.isNotEmpty(banner.category) || StringUtils.isNotEmpty(banner.title)) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(banner.category)){
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(banner.category);
        }else{
            categoryView.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(banner.title)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(banner.title);
        }else{
            titleView.setVisibility(View.GONE);
        }

        ImageLoader2.displayPicture(banner.getPicUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so a listener set after the page
                // was built is still used.
                if (listener != null) {
                    listener.onBannerClick(banner);
                }
            }
        });
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // rebuilds all pages from the current list.
        return POSITION_NONE;
    }

    private BannerView.BannerClickListener listener;

    public void setOnBannerClickListener(BannerView.BannerClickListener listener) {
        this.listener = listener;
    }
}
