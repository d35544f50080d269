package com.qualatec.cloudcampus.module.splash;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that SplashScreenActivity marks with @Bind.
 */
public class SplashScreenActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.splash.SplashScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_jump_text, "field 'mJumpView'");
    target.mJumpView = finder.castView(view, R.id.splash_jump_text, "field 'mJumpView'");
    view = finder.findRequiredView(source, R.id.imgView_splash, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imgView_splash, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mJumpView = null;
    target.mImageView = null;
  }
}
