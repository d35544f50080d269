/*
 * Wires the settings screen's layout to its activity. bind looks up each required view in source
 * by ID and stores it in the matching field of the target. For clickable rows it also attaches a
 * debouncing listener that forwards the click to the target's handler method. A missing or wrongly
 * typed view makes binding fail at once rather than leave a null field. unbind clears the same
 * twelve fields so the activity stops referencing those views; the click listeners stay on the
 * views.
 */
package com.qualatec.cloudcampus.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;

public class CommonSetActivity$$ViewBinder<T extends com.qualatec.cloudcampus.ui.me.CommonSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each handler receives the view that was clicked, which
    // is the view found just above it.
    View view;
    // The description string is used only in the error that findRequiredView raises when source
    // has no view with this ID.
    view = finder.findRequiredView(source, R.id.school_background, "field 'mSchoolBackground' and method 'changeSchoolBackground'");
    target.mSchoolBackground = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs the task it posts
    // after a click, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeSchoolBackground(view);
      }
    });
    view = finder.findRequiredView(source, R.id.item_set_portal, "field 'mSetPortalView' and method 'setPortal'");
    target.mSetPortalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // setPortal takes no argument, so the clicked view is not passed on here.
        target.setPortal();
      }
    });
    view = finder.findRequiredView(source, R.id.item_changepsw, "field 'changepsw' and method 'changePswActivity'");
    target.changepsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changePswActivity(view);
      }
    });
    view = finder.findRequiredView(source, R.id.item_checkversion, "field 'checkVersion' and method 'checkVersion'");
    target.checkVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.checkVersion(view);
      }
    });
    // castView converts the found View to the field's declared type and fails with the given
    // description if the view is of another type.
    target.mCheckVersion = finder.castView((View) finder.findRequiredView(source, R.id.check_version, "field 'mCheckVersion'"), R.id.check_version, "field 'mCheckVersion'");
    target.mVersionName = finder.castView((View) finder.findRequiredView(source, R.id.version_name, "field 'mVersionName'"), R.id.version_name, "field 'mVersionName'");
    view = finder.findRequiredView(source, R.id.item_clearcache, "field 'clearCache' and method 'clearCache'");
    target.clearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearCache(view);
      }
    });
    target.mCachesize = finder.castView((View) finder.findRequiredView(source, R.id.current_cachesize, "field 'mCachesize'"), R.id.current_cachesize, "field 'mCachesize'");
    target.mImageViewBg = finder.castView((View) finder.findRequiredView(source, R.id.school_bg_image, "field 'mImageViewBg'"), R.id.school_bg_image, "field 'mImageViewBg'");
    target.mDebugDeviceInfoView = finder.castView((View) finder.findRequiredView(source, R.id.debug_device_info, "field 'mDebugDeviceInfoView'"), R.id.debug_device_info, "field 'mDebugDeviceInfoView'");
    view = finder.findRequiredView(source, R.id.item_feedback, "field 'mFeedBack' and method 'feedBack'");
    // This row's field is typed as a ViewGroup, so the same found view is first cast for the field
    // and then given the listener.
    target.mFeedBack = finder.castView(view, R.id.item_feedback, "field 'mFeedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.feedBack(view);
      }
    });
    target.mTextHotLine = finder.castView((View) finder.findRequiredView(source, R.id.textHotLine, "field 'mTextHotLine'"), R.id.textHotLine, "field 'mTextHotLine'");
    // The about and help entries get listeners but no fields, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.about_cloudcampus, "method 'aboutCloudcampus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.aboutCloudcampus(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting_help, "method 'help'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.help(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSchoolBackground = null;
    target.mSetPortalView = null;
    target.changepsw = null;
    target.checkVersion = null;
    target.mCheckVersion = null;
    target.mVersionName = null;
    target.clearCache = null;
    target.mCachesize = null;
    target.mImageViewBg = null;
    target.mDebugDeviceInfoView = null;
    target.mFeedBack = null;
    target.mTextHotLine = null;
  }
}
