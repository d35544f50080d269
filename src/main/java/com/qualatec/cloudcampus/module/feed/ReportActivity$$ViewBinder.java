/*
 * Connects ReportActivity's report list and remark edit field to their views by id when bind runs,
 * and clears both references in unbind.
 */
package com.qualatec.cloudcampus.module.feed;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that ReportActivity marks with @Bind.
 */
public class ReportActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.feed.ReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field, if the id is missing, so both views must
    // exist in the bound layout.
    view = finder.findRequiredView(source, R.id.list_report_info, "field 'mListReportInfo'");
    target.mListReportInfo = finder.castView(view, R.id.list_report_info, "field 'mListReportInfo'");
    view = finder.findRequiredView(source, R.id.edtTxt_report_remark, "field 'mEdtTxtReportRemark'");
    target.mEdtTxtReportRemark = finder.castView(view, R.id.edtTxt_report_remark, "field 'mEdtTxtReportRemark'");
  }

  @Override public void unbind(T target) {
    target.mListReportInfo = null;
    target.mEdtTxtReportRemark = null;
  }
}
