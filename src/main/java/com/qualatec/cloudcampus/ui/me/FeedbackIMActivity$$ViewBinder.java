/*
 * Looks up the activity's views from the source by resource id, stores them in its package-visible
 * fields, and routes text changes, clicks and list touches on those views to the activity's
 * handler methods. bind must run before the activity reads any bound field. Every lookup is
 * required, so a layout that lacks any of these ids makes bind fail, and the description string
 * names the field or method involved. unbind nulls the same fields again but does not detach the
 * listeners that bind attached.
 */
package com.qualatec.cloudcampus.ui.me;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.chat.widget.RecordButton;
import com.qualatec.cloudcampus.view.indicator.IconPageIndicator;
import com.qualatec.cloudcampus.view.input.KPSwitchPanelRelativeLayout;
import com.qualatec.cloudcampus.view.text.RichEditText;

public class FeedbackIMActivity$$ViewBinder<T extends FeedbackIMActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The single `view` variable is reused for each lookup. Fields declared as plain View
     * (headView, mEmojinPanel, mOperatePanel) are assigned directly, while typed fields go through
     * castView with the same id and description, so a type mismatch is reported against that
     * field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_offline, "field 'headView'");
        target.headView = view;
        view = finder.findRequiredView(source, R.id.rl_panel, "field 'mPanelView'");
        target.mPanelView = finder.castView(view, R.id.rl_panel, "field 'mPanelView'");
        view = finder.findRequiredView(source, R.id.ll_chat_extra_emojicon, "field 'mEmojinPanel'");
        target.mEmojinPanel = view;
        view = finder.findRequiredView(source, R.id.ll_chat_extra_operate, "field 'mOperatePanel'");
        target.mOperatePanel = view;
        // The description names both the field and the handler method because this one view feeds
        // both of them.
        view = finder.findRequiredView(source, R.id.edit_chat_text, "field 'mContent' and method 'onContextChanged'");
        target.mContent = finder.castView(view, R.id.edit_chat_text, "field 'mContent'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onContextChanged(p0,p1,p2,p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        });
        view = finder.findRequiredView(source, R.id.imgView_chat_choose, "field 'mAttachBtn' and method 'attachSwitch'");
        target.mAttachBtn = finder.castView(view, R.id.imgView_chat_choose, "field 'mAttachBtn'");
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // double tap triggers attachSwitch only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attachSwitch(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imgView_chat_emojicon, "field 'mEmojoinConSwitchBtn' and method 'emojinSwicth'");
        target.mEmojoinConSwitchBtn = finder.castView(view, R.id.imgView_chat_emojicon, "field 'mEmojoinConSwitchBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.emojinSwicth(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.vPager_chat_emojicon, "field 'mEmojoinViewPager'");
        target.mEmojoinViewPager = finder.castView(view, R.id.vPager_chat_emojicon, "field 'mEmojoinViewPager'");
        view = finder.findRequiredView(source, R.id.indicator_chat_pager, "field 'mPageIndicator'");
        target.mPageIndicator = finder.castView(view, R.id.indicator_chat_pager, "field 'mPageIndicator'");
        view = finder.findRequiredView(source, R.id.tv_chat_send, "field 'mSendView' and method 'sendTextMessage'");
        target.mSendView = finder.castView(view, R.id.tv_chat_send, "field 'mSendView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendTextMessage(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_chat_voice, "field 'mPressSpeakBtn'");
        target.mPressSpeakBtn = finder.castView(view, R.id.btn_chat_voice, "field 'mPressSpeakBtn'");
        view = finder.findRequiredView(source, R.id.imageview_chat_keyboard_or_voice, "field 'mVoiceSwitchBtn' and method 'voiceInputSwitch'");
        target.mVoiceSwitchBtn = finder.castView(view, R.id.imageview_chat_keyboard_or_voice, "field 'mVoiceSwitchBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.voiceInputSwitch(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.uncheck_count_number_notice_bar, "field 'mYellowNoticeText'");
        target.mYellowNoticeText = finder.castView(view, R.id.uncheck_count_number_notice_bar, "field 'mYellowNoticeText'");
        // send_img_tv and recycler_view are looked up only to attach handlers. No field keeps
        // them, which is why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.send_img_tv, "method 'choicePic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choicePic(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recycler_view, "method 'onRecyclerViewTouch'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // The handler's return value decides whether the touch is consumed. The activity
                // returns false, so the list still receives the touch and can scroll.
                return target.onRecyclerViewTouch(p0,p1);
            }
        });
    }

    /**
     * Clears exactly the thirteen fields that bind assigned. After this, any handler that bind
     * attached would reach null fields if it fired.
     */
    @Override public void unbind(T target) {
        target.headView = null;
        target.mPanelView = null;
        target.mEmojinPanel = null;
        target.mOperatePanel = null;
        target.mContent = null;
        target.mAttachBtn = null;
        target.mEmojoinConSwitchBtn = null;
        target.mEmojoinViewPager = null;
        target.mPageIndicator = null;
        target.mSendView = null;
        target.mPressSpeakBtn = null;
        target.mVoiceSwitchBtn = null;
        target.mYellowNoticeText = null;
    }
}
