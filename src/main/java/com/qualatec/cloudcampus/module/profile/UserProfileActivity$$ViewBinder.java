/*
 * Binds the profile card's twelve views to the target's fields and attaches click handlers for the
 * avatar, the feed preview and the call and chat buttons. These four ids are looked up twice, once
 * for the field and once for the listener, and each handler passes the clicked view to its target
 * method. unbind nulls the twelve fields but leaves the listeners attached.
 */
package com.qualatec.cloudcampus.module.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;

/**
 * Binds the views that UserProfileActivity marks with @Bind and @OnClick.
 */
public class UserProfileActivity$$ViewBinder<T extends com.qualatec.cloudcampus.module.profile.UserProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every findRequiredView here fails when its id is missing from the source, so all these ids
    // must stay in the profile layout.
    view = finder.findRequiredView(source, R.id.personal_card_avatar, "field 'mUserAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.personal_card_avatar, "field 'mUserAvatar'");
    view = finder.findRequiredView(source, R.id.personal_card_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.personal_card_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.personal_card_btn_call, "field 'mBtnCall'");
    target.mBtnCall = finder.castView(view, R.id.personal_card_btn_call, "field 'mBtnCall'");
    view = finder.findRequiredView(source, R.id.personal_card_btn_chat, "field 'mBtnChat'");
    target.mBtnChat = finder.castView(view, R.id.personal_card_btn_chat, "field 'mBtnChat'");
    view = finder.findRequiredView(source, R.id.personal_card_grow_up_tv, "field 'mGrowRecordView'");
    target.mGrowRecordView = finder.castView(view, R.id.personal_card_grow_up_tv, "field 'mGrowRecordView'");
    view = finder.findRequiredView(source, R.id.personal_card_ivs, "field 'mCardImageView'");
    target.mCardImageView = finder.castView(view, R.id.personal_card_ivs, "field 'mCardImageView'");
    view = finder.findRequiredView(source, R.id.layout_contact_info, "field 'mLayoutContactInfo'");
    target.mLayoutContactInfo = finder.castView(view, R.id.layout_contact_info, "field 'mLayoutContactInfo'");
    view = finder.findRequiredView(source, R.id.personal_card_campus, "field 'mUserCampus'");
    target.mUserCampus = finder.castView(view, R.id.personal_card_campus, "field 'mUserCampus'");
    view = finder.findRequiredView(source, R.id.personal_card_phone, "field 'mUserPhone'");
    target.mUserPhone = finder.castView(view, R.id.personal_card_phone, "field 'mUserPhone'");
    view = finder.findRequiredView(source, R.id.layout_feed_preview, "field 'mFeedPreviewLayout'");
    target.mFeedPreviewLayout = finder.castView(view, R.id.layout_feed_preview, "field 'mFeedPreviewLayout'");
    view = finder.findRequiredView(source, R.id.ll_person_info, "field 'person_info'");
    target.person_info = finder.castView(view, R.id.ll_person_info, "field 'person_info'");
    view = finder.findRequiredView(source, R.id.tv_error_info, "field 'tvErrorInfo'");
    target.tvErrorInfo = finder.castView(view, R.id.tv_error_info, "field 'tvErrorInfo'");
    // The click handlers start here; each lookup uses the same id as a field bound above.
    view = finder.findRequiredView(source, R.id.personal_card_avatar, "method 'magnifyAvatar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on, so magnifyAvatar receives the avatar view itself.
          target.magnifyAvatar(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_feed_preview, "method 'enterFeed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.enterFeed(p0);
        }
      });
    // The call button goes to target.call and the chat button to target.sendMessage, each with the
    // tapped button as argument.
    view = finder.findRequiredView(source, R.id.personal_card_btn_call, "method 'call'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.call(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personal_card_btn_chat, "method 'sendMessage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendMessage(p0);
        }
      });
  }

  /**
   * The listeners set in bind are not removed here, so they still reference the target after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mBtnCall = null;
    target.mBtnChat = null;
    target.mGrowRecordView = null;
    target.mCardImageView = null;
    target.mLayoutContactInfo = null;
    target.mUserCampus = null;
    target.mUserPhone = null;
    target.mFeedPreviewLayout = null;
    target.person_info = null;
    target.tvErrorInfo = null;
  }
}
