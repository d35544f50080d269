/*
 * Binds ServerListFragment's RecyclerView from the list_server id in its layout; unbind nulls the
 * field again, so the fragment keeps no reference to that view afterwards.
 */
package com.qualatec.cloudcampus.module.privatization;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class ServerListFragment$$ViewBinder<T extends ServerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_server, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_server, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
