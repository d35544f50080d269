/*
 * Base activity for publish screens. It inflates the subclass layout from getPublishLayoutId into
 * a content container, collects each direct child that implements PublishView, and maps every
 * request code that child returns to it. The title bar's right button validates the registered
 * views; if all pass, it turns off and clears their drafts, then calls publish. Activity results
 * go to whichever view registered the request code. onInitData must run before onInitView, because
 * the map is created there.
 */
package com.qualatec.cloudcampus.module.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.input.KPSwitchRootLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布基类
 */
public abstract class BasePublishActivity extends TitleActivity {

  private LinearLayout contentContainer;
  protected KPSwitchRootLinearLayout rootLinearLayout;

  @Override
  public int getContentView() {
    return R.layout.activity_publish_base;
  }


  private Map<Integer, PublishView> publishViews;

  @Override
  public void onInitData(Bundle bundle) {
    publishViews = new HashMap<>();
  }

  @Override
  public void setContentView(View view) {

    // Both containers are looked up in mRootView, and the publish layout is inflated into the
    // content container before super.setContentView runs.
    contentContainer = (LinearLayout) ButterKnife.findById(mRootView, R.id.ll_publish_contentView);
    rootLinearLayout = (KPSwitchRootLinearLayout) ButterKnife.findById(mRootView, R.id.ll_publish_root);
    getLayoutInflater().inflate(getPublishLayoutId(), contentContainer, true);
    super.setContentView(view);
  }

  @Override
  @CallSuper
  public void onInitView() {
    super.onInitView();
    // Only direct children of the content container are scanned; a PublishView nested deeper is
    // not registered.
    for (int i = 0; i < contentContainer.getChildCount(); i++) {
      View view = contentContainer.getChildAt(i);

      if (view instanceof PublishView) {
        PublishView publishView = PublishView.class.cast(view);
        // Each code maps to one view, so a later child that returns the same code replaces the
        // earlier entry.
        for (int requestCode = 0; requestCode < publishView.getRequestCode().length; requestCode++) {
          publishViews.put(publishView.getRequestCode()[requestCode], publishView);
        }
      }
    }
  }

  @Override
  public void onRightClick(View v) {
    boolean validate = true;

    // Only views whose getIsValidate is true are checked, and the first failure shows its text and
    // stops the loop. A view registered under two codes is visited twice, and HashMap order
    // decides which failure appears.
    for (PublishView publish : publishViews.values()) {
      if (publish.getIsValidate() && !publish.validate()) {
        ToastUtils.show(publish.getValidateErrorText());
        validate = false;
        break;
      }
    }

    if (validate) {
      for (PublishView publish : publishViews.values()) {
        // Turning drafts off before clearing keeps each view's onDetachedFromWindow from writing
        // the draft again when the screen closes.
        publish.setDraftFeature(false);
        publish.clearDraft();
      }
      publish();
    }
  }

  public abstract void publish();

  @LayoutRes
  public abstract int getPublishLayoutId();

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results whose code no view registered are dropped here and do not reach super.
    if (publishViews.containsKey(requestCode)) {
      publishViews.get(requestCode).handleResult(requestCode, resultCode, data);
    }
  }

  public KPSwitchRootLinearLayout getRootLinearLayout() {
    return rootLinearLayout;
  }
}
