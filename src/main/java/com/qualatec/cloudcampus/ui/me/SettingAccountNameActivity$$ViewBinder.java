/*
 * Binds the activity's account-name input field to the view with id edit_account_name, and clears
 * that field on unbind.
 */
package com.qualatec.cloudcampus.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds SettingAccountNameActivity's annotated field to its view by id.
 */
public class SettingAccountNameActivity$$ViewBinder<T extends SettingAccountNameActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the string names the field in that
        // failure message.
        view = finder.findRequiredView(source, R.id.edit_account_name, "field 'mAccountNameInputView'");
        target.mAccountNameInputView = finder.castView(view, R.id.edit_account_name, "field 'mAccountNameInputView'");
    }

    @Override public void unbind(T target) {
        target.mAccountNameInputView = null;
    }
}
