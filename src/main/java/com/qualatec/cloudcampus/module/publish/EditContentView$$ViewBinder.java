/*
 * Connects EditContentView's emoji panel fields to views found in the given source: the panel
 * container, the emoji area, the switch button, the emoji pager and its page indicator. Every
 * lookup is required, so a missing id fails during bind, and unbind sets all five fields back to
 * null.
 */
package com.qualatec.cloudcampus.module.publish;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.indicator.IconPageIndicator;
import com.qualatec.cloudcampus.view.input.KPSwitchPanelRelativeLayout;

public class EditContentView$$ViewBinder<T extends EditContentView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_panel, "field 'mPanelView'");
    target.mPanelView = finder.castView(view, R.id.rl_panel, "field 'mPanelView'");
    // mEmojinPanel is declared as a plain View, so it is assigned without a cast.
    target.mEmojinPanel = finder.findRequiredView(source, R.id.ll_chat_extra_emojicon, "field 'mEmojinPanel'");
    view = finder.findRequiredView(source, R.id.imgView_publish_emoji_img, "field 'mEmojoinConSwitchBtn'");
    target.mEmojoinConSwitchBtn = finder.castView(view, R.id.imgView_publish_emoji_img, "field 'mEmojoinConSwitchBtn'");
    view = finder.findRequiredView(source, R.id.vPager_chat_emojicon, "field 'mEmojoinViewPager'");
    target.mEmojoinViewPager = finder.castView(view, R.id.vPager_chat_emojicon, "field 'mEmojoinViewPager'");
    view = finder.findRequiredView(source, R.id.indicator_chat_pager, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.indicator_chat_pager, "field 'mPageIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.mPanelView = null;
    target.mEmojinPanel = null;
    target.mEmojoinConSwitchBtn = null;
    target.mEmojoinViewPager = null;
    target.mPageIndicator = null;
  }
}
