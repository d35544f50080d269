/*
 * Wires the two views of AddressHomeActivity. bind looks up each required view by id in the source
 * and casts it into the target's field, failing with the quoted field name if the view is absent;
 * unbind clears both fields.
 */
package com.qualatec.cloudcampus.ui.address;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;

public class AddressHomeActivity$$ViewBinder<T  extends  com.qualatec.cloudcampus.ui.address.AddressHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vPager_activity_address_content, "field 'mViewPager'"), R.id.vPager_activity_address_content, "field 'mViewPager'");
        target.mIndicator = (TabPageIndicator) finder.castView((View) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'"), R.id.indicator, "field 'mIndicator'");
    }

    /**
     * Nulls the fields so the target no longer holds the views.
     */
    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mIndicator = null;
    }

}
