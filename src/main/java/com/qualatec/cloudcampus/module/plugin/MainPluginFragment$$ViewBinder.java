/*
 * Binds six views of the portal page to the target's fields: the empty view, the layout held in
 * noNetView, the main view, the plugin container, the pull-to-refresh list and the web view;
 * unbind sets all six back to null.
 */
package com.qualatec.cloudcampus.module.plugin;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that MainPluginFragment marks with @Bind.
 */
public class MainPluginFragment$$ViewBinder<T extends com.qualatec.cloudcampus.module.plugin.MainPluginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view_fl, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view_fl, "field 'emptyView'");
    // noNetView takes the view with id uncheck_count_number_layout; renaming that id in the layout
    // means changing this pairing as well.
    view = finder.findRequiredView(source, R.id.uncheck_count_number_layout, "field 'noNetView'");
    target.noNetView = finder.castView(view, R.id.uncheck_count_number_layout, "field 'noNetView'");
    view = finder.findRequiredView(source, R.id.main_view, "field 'mainView'");
    target.mainView = finder.castView(view, R.id.main_view, "field 'mainView'");
    view = finder.findRequiredView(source, R.id.layout_plugin, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.layout_plugin, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.pull_recycler_view, "field 'pullRecyclerView'");
    target.pullRecyclerView = finder.castView(view, R.id.pull_recycler_view, "field 'pullRecyclerView'");
    // The web view comes from yxy_webview; as with the others, a missing id fails the bind and
    // names the field.
    view = finder.findRequiredView(source, R.id.yxy_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.yxy_webview, "field 'webView'");
  }

  /**
   * All six references are cleared so the views can be released after unbind.
   */
  @Override public void unbind(T target) {
    target.emptyView = null;
    target.noNetView = null;
    target.mainView = null;
    target.containerView = null;
    target.pullRecyclerView = null;
    target.webView = null;
  }
}
