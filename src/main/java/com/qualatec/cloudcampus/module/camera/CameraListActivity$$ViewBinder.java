/*
 * Binds CameraListActivity's empty-state container: bind finds the required empty_view_fl view in
 * source, casts it to ViewGroup and stores it in mEmptyView, and unbind clears that field.
 */
package com.qualatec.cloudcampus.module.camera;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class CameraListActivity$$ViewBinder<T extends CameraListActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails, naming the field, when the layout lacks empty_view_fl.
		target.mEmptyView = (ViewGroup) finder.castView((View)finder.findRequiredView(source, R.id.empty_view_fl, "field 'mEmptyView'"), R.id.empty_view_fl, "field 'mEmptyView'");
	}

	@Override
	public void unbind(T target) {
		target.mEmptyView = null;
	}
}
