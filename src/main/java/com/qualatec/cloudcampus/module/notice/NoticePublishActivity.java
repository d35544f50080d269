/*
 * Screen for composing a notice from text, up to three photos, chosen classes or people, and an
 * optional scheduled send time. publish checks that there is something to send and that any
 * scheduled time is set and still in the future. It then hands the activity, as a PostNoticeTask,
 * to a PostSender. The overridden getters supply content, photos, recipients, type and time, and
 * the OnSend callbacks receive the progress. The timer text view doubles as state: it shows the
 * placeholder string until a date is picked, and getTimerTime turns that text into epoch seconds,
 * with 0 meaning no time was chosen.
 */
package com.qualatec.cloudcampus.module.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.AccountChangedEvent;
import com.qualatec.cloudcampus.manger.PostSender;
import com.qualatec.cloudcampus.module.publish.AddImageView;
import com.qualatec.cloudcampus.module.publish.BasePublishActivity;
import com.qualatec.cloudcampus.module.publish.EditContentView;
import com.qualatec.cloudcampus.module.publish.SelectClassView;
import com.qualatec.cloudcampus.module.publish.ToggleView;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.view.datepicker.DatePickerDialog;
import com.qualatec.cloudcampus.view.togglebutton.SwitchButton;
import com.qualatec.thrift.cloudcampus.LinkText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NoticePublishActivity extends BasePublishActivity implements PostSender.PostNoticeTask {

    private final static String TAG = NoticePublishActivity.class.getSimpleName();

    @Bind(R.id.edit_publish_content)
    EditContentView mContentView;
    @Bind(R.id.toggleView_publish)
    ToggleView mToggleView;
    @Bind(R.id.rl_publish_selectClass)
    SelectClassView mSelectClassView;
    @Bind(R.id.gridView_publish_photo)
    AddImageView mPhotoView;
    @Bind(R.id.ll_publish_time)
    View mLayout_publish_time;
    @Bind(R.id.tv_publish_timer)
    TextView mTvTimer;
    @Bind(R.id.view_timer_line)
    View mTimerLine;
    @Bind(R.id.switch_timer_button)
    SwitchButton mSwitchTimer;

    /**
     * Mirrors the timer switch. Only needTimer sets it, and publish reads it to decide whether the
     * scheduled time must be checked.
     */
    protected boolean timerEnabled;

    /**
     * Result code returned to the caller when sending ends and the screen was not opened from a
     * shortcut.
     */
    public static final int SEND_NOTICE_FEED_SUCCESS = 100;

    /**
     * Read from the launching intent. It stays null if the extra is absent, and OnSendEnd treats
     * that like any non-shortcut entry.
     */
    private String enterType;

    @Override
    public void onInitTitle() {
        setTitleText("发通知");
        setBackBtn();
        setRightText("发布");
    }

    @Override
    public void publish() {
        // Rejects only when neither the text nor the photos pass their own validation; either one
        // alone is enough to continue.
        if (!mContentView.validate() && !mPhotoView.validate()) {
            ToastUtils.showToast(getString(R.string.confirm_no_content_and_image));
        } else {
            if (timerEnabled) {
                // 0 means the timer text still shows the placeholder, so the switch is on but no
                // time was picked.
                if (getTimerTime() == 0) {
                    ToastUtils.showToast("请设置发送时间", 2);
                    return;
                }
                // Both sides are in seconds. getTimerTime divides parsed millis by 1000, so the
                // current millis are divided too before comparing, and a time earlier than now is
                // refused.
                if (getTimerTime() < System.currentTimeMillis() / 1000) {
                    ToastUtils.showToast("定时发送时间已过期");
                    return;
                }
            }
            new PostSender().startSend(this);
        }
    }

    @Override
    public int getPublishLayoutId() {
        return R.layout.activity_publish_notice;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        enterType = getIntent().getStringExtra("enterType");
    }


    @Override
    public void onInitView() {
        super.onInitView();
        mContentView.setHint(getResources().getString(R.string.notice_hint));
        mContentView.setMaxLength(1000);
        mContentView.setDraftFeature(true);
        mContentView.setIsValidate(false);

        mToggleView.setTipText(getString(R.string.publish_text_note_notice));
        // Starts checked, so hasNeedCheck reports true unless the user turns the toggle off.
        mToggleView.setCheck(true);

        mPhotoView.setMaxPicNum(3);
        mPhotoView.setDraftFeature(true);

        mSelectClassView.setDraftFeature(true);

        // Starts with the timer off, matching the default false of timerEnabled.
        mSwitchTimer.setChecked(false);
    }

    @OnCheckedChanged(R.id.switch_timer_button)
    void needTimer(boolean isChecked) {
        timerEnabled = isChecked;
        if (timerEnabled) {
            mLayout_publish_time.setVisibility(View.VISIBLE);
            mTimerLine.setVisibility(View.VISIBLE);
            UmengEvent.SENDNOTICE_PAGE_TIMER_BTN.sendEvent();
        } else {
            mLayout_publish_time.setVisibility(View.GONE);
            mTimerLine.setVisibility(View.GONE);
            mTvTimer.setText(R.string.publish_notice_timer);
        }
    }

    @Override
    public boolean hasNeedCheck() {
        return mToggleView.isChecked();
    }

    /**
     * 发送通知变更事件
     */
    private void notifyNoticeChanged() {
        AccountManager.getInstance().getRole();
        EventBus.getDefault().post(new AccountChangedEvent("notice"));
    }

    @Override
    public void OnSendStart() {
        this.showProgressDialog(R.string.notice_publish);
    }

    @Override
    public void OnSendEnd() {
        dismissProgressDialog();
        notifyNoticeChanged();
        if ("shortCut".equals(enterType)) {
            ActivityNavigator.openNoticeUrl(this);
        } else {
            setResult(SEND_NOTICE_FEED_SUCCESS);
        }
        finish();
    }

    @Override
    public void OnSendFailed(String error) {
        this.dismissProgressDialog();
        this.showIconDialogAutoDismiss(R.string.notice_send_fail, R.drawable.dialog_fail);
    }

    @Override
    public List<String> getPicPaths() {
        // Returns a fresh ArrayList built from the photo view's URLs, so changes to the result do
        // not affect the collection it came from.
        return new ArrayList<>(mPhotoView.getBitmapUrls());
    }

    @Override
    public LinkText getContent() {
        // Trims surrounding whitespace, so text made only of spaces yields an empty LinkText.
        LinkText link = new LinkText(mContentView.getText().toString().trim());
        return link;
    }

    @Override
    public boolean validateContent() {
        // True when the trimmed text is non-empty or at least one photo is attached; for example,
        // "  " with no photos gives false.
        return !TextUtils.isEmpty(getContent().getText()) || getPicPaths().size() != 0;
    }

    @Override
    public List<Long> getClassIdList() {
        return mSelectClassView.getSelectedClassIds();
    }

    @Override
    public List<Long> getPersonIdList() {
        return mSelectClassView.getSelectedPersonIds();
    }

    @Override
    public long getTime() {
        // Epoch seconds of the scheduled time, or 0 when none is set.
        return getTimerTime();
    }

    @Override
    public int getNoticeType() {
        return mSelectClassView.getmNoticeType();
    }

    protected long getTimerTime() {
        String timerString = mTvTimer.getText().toString().trim();
        // Placeholder text yields 0. Otherwise the text, in "yyyy-MM-dd HH:mm" form, is parsed and
        // its millis divided by 1000, giving whole seconds for the picked minute.
        return getString(R.string.publish_notice_timer).equals(timerString) ? 0 : DateUtils.parseDate(timerString, "yyyy-MM-dd HH:mm").getTime() / 1000;
    }


    @OnClick(R.id.tv_publish_timer)
    void timerViewClick(View view) {

        // getCurrentYear() + 1 is added as an integer before the string is appended, giving
        // December 31 of next year at 00:00 as the latest selectable time. The parse and format
        // round trip keeps that time in the same pattern the picker uses.
        String maxDate = DateUtils.formatDate(DateUtils.parseDate(DateUtils.getCurrentYear() + 1 + "-12-31 00:00", "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");//次年12月31
        // Current time in seconds plus 3600, converted back to millis. This is the suggestion
        // shown when nothing has been picked yet.
        String defaultTime = DateUtils.formatMillis((DateUtils.getCurrentTimeSeconds() + 3600L) * 1000L);//当前时间一小时后
        String timerString = mTvTimer.getText().toString().trim();

        // Created once and reused. Its listener writes the chosen text straight into mTvTimer,
        // which is where the picked time is kept.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(NoticePublishActivity.this, new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String datetime) {
                    UmengEvent.SENDNOTICE_PAGE_TIMESELECTEDDONE_BTN.sendEvent();
                    mTvTimer.setText(datetime);
                }
            });
        }

        // The start bound is reset on every open, so a reused picker starts from the current
        // moment rather than from when it was created.
        datePicker.setStartTime(DateUtils.formatMillis(DateUtils.getCurrentTimeSeconds() * 1000L));
        datePicker.setEndTime(maxDate);
        // Reopens at the previously picked time if there is one; otherwise it opens at one hour
        // from now.
        if (getString(R.string.publish_notice_timer).equals(timerString)) {
            datePicker.show(defaultTime);
        } else {
            datePicker.show(timerString);
        }

    }

    private DatePickerDialog datePicker;

}
