/*
 * Lets the user write a feed post made of text of up to 500 characters, images, or both. The send
 * button is enabled only when there is text or at least one image. It opens a ChoiceDialog when
 * the network is reachable. The send lifecycle callbacks show and dismiss a loading dialog. On
 * success they broadcast a FeedChangedEvent and finish with result 20. The keyboard and the emoji
 * pager take turns through the static inputState (30 for text, 20 for emoji) and the switching and
 * emojiRequested flags. Each switch ends by posting a message to a PublishInputHandler. Leaving
 * with unsent content first asks for confirmation through a dialog with id 0, which onConfirm
 * answers.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.j256.ormlite.dao.Dao;
import com.qualatec.appframework.listener.ActionListener;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.data.bean.GrowRecordBean;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.event.FeedChangedEvent;
import com.qualatec.cloudcampus.utils.NetworkUtil;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.util.KeyboardUtil;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ResourceUtil;
import com.qualatec.cloudcampus.ui.common.BasePublishActivity;
import com.qualatec.cloudcampus.ui.common.ChoiceDialog;
import com.qualatec.cloudcampus.view.ResizeLayout;
import com.qualatec.cloudcampus.view.indicator.IconPageIndicator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 动态编辑界面
 */
public class FeedPublishActivity extends BasePublishActivity implements TextWatcher , ActionListener , ChoiceDialog.SendListener {

    static final String TAG = FeedPublishActivity.class.getSimpleName();

    private static final int MODE_NONE = 0;
    private static final int MODE_EDIT = 1;

    private static final int MODE_DRAFT = 1;
    private static final int MODE_PUBLISH = 2;

    LinearLayout faceContainer;
    IconPageIndicator indicator;
    ImageView emojiButton;


    /**
     * Static, so every instance of this activity shares it; initView sets it to true before it
     * attaches the resize listener.
     */
    static boolean isResized = true;

    // 30: text input, 20: emoji panel
    static int inputState = 30;
    private DialogFragment dialog;

    /**
     * Set once when the activity object is created and returned by getCreateTime as the post's
     * creation time.
     */
    private long startTime = System.currentTimeMillis();

    private boolean hasContent = false;
    /**
     * Stays 0 when the launching intent has no "amusementId" extra; getAmusementId exposes it to
     * the base publish flow.
     */
    private long amusementId = 0l;

    @Override
    public void onRightClick(View v) {
        // With no network the tap does nothing and gives no feedback; otherwise the user chooses
        // how to send in a ChoiceDialog.
        if (NetworkUtil.isNetworkAvailable()) {
            AppLog.debug(TAG, "send feed");
            new ChoiceDialog().show(this);

        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The long literal 0l is the default, so a missing extra leaves the id at 0.
        amusementId = getIntent().getLongExtra("amusementId", 0l);
    }

    @Override
    public long getAmusementId() {
        return amusementId;
    }

    @Override
    public boolean canSend() {

        // True when either part is present; for example, empty text with one picked image returns
        // true, and empty text with no images returns false.
        return !TextUtils.isEmpty(getFeedContent().getText()) || getImagePaths().size() != 0;
    }

    @Override
    public FeedContent getFeedContent() {
        // Builds a fresh FeedContent from the current edit text on every call, so each caller gets
        // a snapshot of what is typed at that moment.
        return new FeedContent(getContentText());
    }

    @Override
    public void onSendStart() {
        LoadingDialog.getInstance().show(getString(R.string.upload), getSupportFragmentManager());
    }

    @Override
    public void onSendSuccess() {
        LoadingDialog.getInstance().dismiss();
        // 服务器已收下动态，列表从服务器刷新，不再存本地副本
        EventBus.getDefault().post(new FeedChangedEvent());
        // Result code 20 tells the launching screen that a post went through before this screen
        // closes.
        setResult(20);
        finish();
    }

    private void saveFeed() {
        //写数据库
        FeedContent fakeFeed = new FeedContent(AccountManager.getInstance().getCurrentUserInfo(), getFeedContent().link, getImagePaths(), startTime);
        try {
            FeedBean feedBean = new FeedBean(fakeFeed);
            Dao<FeedBean, Long> feedDao = DatabaseHelper.getInstance().getDao(FeedBean.class);
            feedDao.createOrUpdate(feedBean);

            GrowRecordBean growRecordBean = new GrowRecordBean(fakeFeed, AppSession.getInstance().getUserId());
            Dao<GrowRecordBean, Long> growRecordDao = DatabaseHelper.getInstance().getDao(GrowRecordBean.class);
            growRecordDao.createOrUpdate(growRecordBean);

            fakeFeed.duration = getAmusementId();
            AmusementFeedBean amusementFeedBean = new AmusementFeedBean(fakeFeed);
            if (getAmusementId() != 0l) {
                Dao<AmusementFeedBean, Long> amusementFeedDao = DatabaseHelper.getInstance().getDao(AmusementFeedBean.class);
                amusementFeedDao.createOrUpdate(amusementFeedBean);
            }

            EventBus.getDefault().post(new FeedChangedEvent());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSendFailed(String requestId) {
        // Only the loading dialog is dismissed and the screen stays open, so the user can send
        // again.
        LoadingDialog.getInstance().dismiss();
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public long getCreateTime() {
        return startTime;
    }

    @Override
    public List<String> getImagePaths() {
        // Returns a new ArrayList copied from pictures, so callers can change the result without
        // touching the base class's list.
        return new ArrayList<>(pictures);
    }

    @Override
    public void initTitleBar() {
        setRightText("发布");
        setBackBtn();
        EditText edit = contentEdit;
        // The send button state is set once before the watcher is attached, so it is correct even
        // before the first keystroke; contentEdit must already exist when this runs.
        refreshSendState();
        edit.addTextChangedListener(this);

    }

    @Override
    public void initView() {
        super.initView();
        // 设置动态文字输入框的长度上限
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        //隐藏年级选择的部分控件
        getRootView().findViewById(R.id.rl_publish_group).setVisibility(View.GONE);
        // The root layout reports size changes, such as the soft keyboard opening, to a
        // PublishResizeListener bound to this activity.
        ResizeLayout resizeLayout = (ResizeLayout) getRootView().findViewById(R.id.rl_publish_root);
        isResized = true;
        resizeLayout.setOnResizeListener(new PublishResizeListener(this));

        // initViews binds the emoji pager and its indicator, which toggleEmojiState rebinds later;
        // it must run before the emoji button can be clicked.
        initViews();
        contentEdit.requestFocus();
        contentEdit.setOnClickListener(this);
    }

    @Override
    public String getHintText() {
        return ResourceUtil.getString(R.string.activity_publish_feed_hint);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is refreshed both here and in afterTextChanged, so it follows every edit,
        // including deletions that empty the field.
        refreshSendState();
    }

    @Override
    public void afterTextChanged(Editable s) {//文字有变化时，刷新发送按钮状态
        refreshSendState();
    }

    @Override
    public void onImagesChanged() {
        refreshSendState();
    }

    public void refreshSendState() {

        // This colour shows a disabled send button; -1 is opaque white (0xFFFFFFFF) and shows the
        // enabled state.
        int alphaColor = Color.parseColor("#a5d4b5");

        // hasContent also decides whether back and the left title button ask before leaving.
        hasContent = isTextEntered() || isImageSelected();
        clickableRightText(hasContent);
        setRightTextColor(isTextEntered() || isImageSelected() ? -1 : alphaColor);

    }


    /**
     * Receives the message at the end of each keyboard or emoji switch; it is posted at once when
     * returning to text and after 50 ms when switching panels.
     */
    Handler handler = new PublishInputHandler(this);

    @Override
    public void onClick(View view) {
        AppLog.debug(TAG, "onClick event");
        switch (view.getId()) {
            case R.id.ll_publish_editContainer:
                AppLog.debug(TAG, "R.id.ll_publish_editContainer :");
                toggleInputState();
                break;

            case R.id.webView_publish_work:
                toggleInputState();
                break;

            case R.id.activity_publish_emoji_img :
                toggleEmojiState();
                break;

        }
    }


    /**
     * switching marks that a keyboard or emoji change is in progress; emojiRequested records that
     * the emoji button was the last control used.
     */
    boolean switching = false;
    boolean emojiRequested = false;


    private void toggleInputState() {
        // Tapping the edit area does nothing unless the emoji button was used last, so plain
        // typing taps never start a switch.
        if (!emojiRequested) return;
        switching = true;
        emojiRequested = false;

        final Message message = handler.obtainMessage();
        AppLog.debug(TAG, "changeToInputState");
        // From emoji mode (20) the panel is hidden and the state returns to 30. In text mode (30)
        // the panel is hidden anyway in case it is still visible. Either way the keyboard opens
        // and the handler is notified without delay.
        if(inputState == 20) {
            AppLog.debug(TAG, "changeToInputState currentState == Constant.EMOJI_STATE");
            hideView(faceContainer);
            inputState = 30;
        } else if(inputState == 30){
            AppLog.debug(TAG, "changeToInputState currentState == Constant.INPUT_STATE");
            hideView(faceContainer);
        }

        KeyboardUtil.openKeyboard(this);
        handler.sendMessage(message);

    }

    private void toggleEmojiState() {

        final Message message = handler.obtainMessage();
        // Both flags are set before the state check, so a state other than 20 or 30 leaves them
        // set but sends no message.
        switching = true;
        emojiRequested = true;
        // From text mode the keyboard is hidden and the emoji pages are rebound. From emoji mode
        // the keyboard is shown again. Both paths notify the handler after 50 ms, giving the
        // keyboard time to finish its change.
        if(inputState == 30) {
            inputState = 20;
            KeyboardUtil.hideKeyboard(this);
            EmojiPanel.getInstance(this).bind(facePager, emojiListener);
            handler.sendMessageDelayed(message, 50);

        } else if(inputState == 20){
            inputState = 30;
            KeyboardUtil.showKeyboard(this);
            handler.sendMessageDelayed(message, 50);
        }

    }



    private ViewPager facePager;

    private EmojiPanel.FaceListener emojiListener = new PublishFaceListener(this);
    LinearLayout emojiLayout;


    private void initViews() {
        View view = getRootView();
        emojiLayout = (LinearLayout) view.findViewById(R.id.activity_publish_emoji_rl);
        emojiButton = (ImageView) view.findViewById(R.id.activity_publish_emoji_img);

        facePager = (ViewPager)view.findViewById(R.id.input_face_viewPager);
        indicator = (IconPageIndicator)view.findViewById(R.id.popup_input_face_viewpager_indicator);
        faceContainer = (LinearLayout)view.findViewById(R.id.input_face_viewPager_ll);
        // The indicator is attached after the pager is filled and starts on the pager's current
        // page.
        EmojiPanel.getInstance(this).bind(facePager, emojiListener);
        indicator.setOnPageChangeListener(pageChangeListener);
        indicator.setViewPager(facePager, facePager.getCurrentItem());
        emojiButton.setOnClickListener(this);
    }
    ViewPager.OnPageChangeListener pageChangeListener = new PublishPageChangeListener(this);

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }
    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // inputState is static, so it is reset here; otherwise a later publish screen would start
        // in emoji mode.
        inputState = 30;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onLeftClick(View target) {
        // Any text or image triggers the confirmation; an empty editor closes at once.
        if (hasContent) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasContent) {
            showExitConfirm();
            // Returning true consumes the back key, so the activity stays open until the user
            // confirms.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitConfirm() {
        // Dialog id 0 comes back as which in onConfirm, where only 0 finishes the activity.
        LoadingDialog.getInstance().setDialogId(0).showConfirm(getSupportFragmentManager(), getString(R.string.feed_back_confirm));
    }

    @Override
    public void onConfirm(int which) {
        if (which == 0) {
            finish();
        }
    }

    @Override
    public void onCancel(int which) {
    }

}
