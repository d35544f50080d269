/*
 * Wires CameraSettingsActivity's views: bind stores the Wi-Fi password field and the eye icon, and
 * routes clicks on the eye icon to showPassword and clicks on btnSendWav to onSendWav. unbind
 * clears both fields but leaves the listeners attached.
 */
package com.qualatec.cloudcampus.module.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;

public class CameraSettingsActivity$$ViewBinder<T extends CameraSettingsActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mEditPwd = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.editWifiPassword, "field 'mEditPwd'"), R.id.editWifiPassword, "field 'mEditPwd'");
		View view;
		view = (View)finder.findRequiredView(source, R.id.imageSee, "field 'mImageSee' and method 'showPassword'");
		target.mImageSee = (ImageView) finder.castView(view, R.id.imageSee, "field 'mImageSee'");
		// The debouncing listener ignores further clicks until the main thread has handled the
		// first, so a quick double tap toggles once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.showPassword(clicked);
			}
		});
		// The send button needs only a listener, not a field, so the local view variable is
		// reused.
		view = (View)finder.findRequiredView(source, R.id.btnSendWav, "method 'onSendWav'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onSendWav(clicked);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mEditPwd = null;
		target.mImageSee = null;
	}
}
