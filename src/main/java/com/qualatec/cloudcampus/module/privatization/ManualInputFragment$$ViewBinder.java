/*
 * Connects ManualInputFragment's two address fields to their views in the fragment's layout and
 * later clears them; bind needs the inflated view as source, and unbind leaves both fields null.
 */
package com.qualatec.cloudcampus.module.privatization;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

public class ManualInputFragment$$ViewBinder<T extends ManualInputFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking either id fails here instead of leaving a field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.server_address_edit_text, "field 'mEtServerAddress'");
    target.mEtServerAddress = finder.castView(view, R.id.server_address_edit_text, "field 'mEtServerAddress'");
    view = finder.findRequiredView(source, R.id.login_adddress_edit_text, "field 'mEtLoginAddress'");
    target.mEtLoginAddress = finder.castView(view, R.id.login_adddress_edit_text, "field 'mEtLoginAddress'");
  }

  @Override public void unbind(T target) {
    target.mEtServerAddress = null;
    target.mEtLoginAddress = null;
  }
}
