/*
 * Connects a NoLoginFragment to its layout through ButterKnife. bind assigns the title, content,
 * banner_no_login and footer_image views to the fragment's fields and makes btn_login call
 * onClickLogin. unbind nulls the four fields again.
 */
package com.qualatec.cloudcampus.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;

/**
 * Binds NoLoginFragment's annotated fields and its login handler to views by id.
 */
public class NoLoginFragment$$ViewBinder<T extends NoLoginFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id makes bind fail with the quoted field name instead
        // of leaving the field null.
        view = finder.findRequiredView(source, R.id.title_textview, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title_textview, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.content_textview, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.content_textview, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.banner_no_login, "field 'mBannerImage'");
        target.mBannerImage = finder.castView(view, R.id.banner_no_login, "field 'mBannerImage'");
        view = finder.findRequiredView(source, R.id.footer_image, "field 'mFootImage'");
        target.mFootImage = finder.castView(view, R.id.footer_image, "field 'mFootImage'");
        view = finder.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
        // Repeated taps in quick succession are filtered by the debouncing listener, so
        // onClickLogin is not started twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin();
            }
        });
    }

    /**
     * The login button keeps its listener after unbind; only the view fields are released.
     */
    @Override public void unbind(T target) {
        target.mTitleView = null;
        target.mContentView = null;
        target.mBannerImage = null;
        target.mFootImage = null;
    }
}
