/*
 * Binds the fragment's web view field to the view with the webView id under source. unbind sets
 * the field back to null.
 */
package com.qualatec.cloudcampus.module.message;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class systemMessageFragment$$ViewBinder<T extends systemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
  }
}
