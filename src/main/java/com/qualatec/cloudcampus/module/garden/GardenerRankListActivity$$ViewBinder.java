/*
 * Binds the activity's annotated view fields by resource id, wires the rules text to checkRules,
 * and clears those fields again in unbind. bind looks up each id through the Finder in the given
 * source. findRequiredView receives a description naming the field or method, which it uses in its
 * error when the view is absent.
 */
package com.qualatec.cloudcampus.module.garden;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;

public class GardenerRankListActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.garden.GardenerRankListActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.headBannerLayout = finder.castView((View) finder.findRequiredView(source, R.id.head_banner_layout, "field 'headBannerLayout'"), R.id.head_banner_layout, "field 'headBannerLayout'");
    target.tvWeek = finder.castView((View) finder.findRequiredView(source, R.id.gardener_tv_week, "field 'tvWeek'"), R.id.gardener_tv_week, "field 'tvWeek'");
    target.emptyView = finder.findRequiredView(source, R.id.gardener_empty_view, "field 'emptyView'");
    target.emptyBtn = finder.castView((View) finder.findRequiredView(source, R.id.empty_view_btn, "field 'emptyBtn'"), R.id.empty_view_btn, "field 'emptyBtn'");
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.gardener_listview_rank, "field 'mListView'"), R.id.gardener_listview_rank, "field 'mListView'");
    // A DebouncingOnClickListener drops rapid repeat clicks before calling checkRules.
    View view = finder.findRequiredView(source, R.id.gardener_tv_check_rules, "method 'checkRules'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.checkRules();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on its view.
    target.headBannerLayout = null;
    target.tvWeek = null;
    target.emptyView = null;
    target.emptyBtn = null;
    target.mListView = null;
  }
}
