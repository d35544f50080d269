/*
 * Binds the view pager and page indicator of PhotoPreviewPagerWithDigitalActivity after the parent
 * binder has bound the fields it handles. unbind likewise calls the parent first and then nulls
 * these two fields. Both views are required, so binding fails if the layout lacks either id.
 */
package com.qualatec.cloudcampus.ui.common.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.PageIndicatorView;
import com.qualatec.cloudcampus.view.gallery.touchview.GalleryViewPager;

public class PhotoPreviewPagerWithDigitalActivity$$ViewBinder<T extends PhotoPreviewPagerWithDigitalActivity> extends PhotoPreviewPagerActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the inherited fields are bound before this class's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.vPager_image, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vPager_image, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.pageindicator, "field 'pageIndicator'");
    target.pageIndicator = finder.castView(view, R.id.pageindicator, "field 'pageIndicator'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mViewPager = null;
    target.pageIndicator = null;
  }
}
