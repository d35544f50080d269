/*
 * Connects a NoJoinClassFragment to its layout through ButterKnife. bind looks up four required
 * views by id and casts them into the title, content, banner and footer fields, then wires the
 * join-class button to onClickJoinClass. unbind clears those four fields so the fragment no longer
 * holds the views.
 */
package com.qualatec.cloudcampus.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;

/**
 * Binds NoJoinClassFragment's annotated fields and its join-class handler to views by id.
 */
public class NoJoinClassFragment$$ViewBinder<T extends NoJoinClassFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // a layout missing any of these ids fails at bind time rather than on first use.
        view = finder.findRequiredView(source, R.id.title_textview, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title_textview, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.content_textview, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.content_textview, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.banner, "field 'mBannerImage'");
        target.mBannerImage = finder.castView(view, R.id.banner, "field 'mBannerImage'");
        view = finder.findRequiredView(source, R.id.image_footer, "field 'mFooterImage'");
        target.mFooterImage = finder.castView(view, R.id.image_footer, "field 'mFooterImage'");
        view = finder.findRequiredView(source, R.id.bt_join_class, "method 'onClickJoinClass'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap runs
        // onClickJoinClass once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickJoinClass();
            }
        });
    }

    /**
     * Only the four fields are cleared; the click listener stays attached to the join button view.
     */
    @Override public void unbind(T target) {
        target.mTitleView = null;
        target.mContentView = null;
        target.mBannerImage = null;
        target.mFooterImage = null;
    }
}
