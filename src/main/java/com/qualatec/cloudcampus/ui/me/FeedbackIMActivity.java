/*
 * Runs a chat screen for a single conversation, which is usually titled with a fixed assistant
 * name. onInitData resolves the conversation from the intent id. onInitTitle adjusts the title and
 * the input row. onInitView builds the message list, the voice recorder, the emoji pager and the
 * offline banner, and only then creates and starts a ChatPresenter. User actions (text, voice,
 * images, history, resend) are handed to that presenter, mostly behind a ChatManager login check,
 * and the presenter calls back through the ChatView methods to fill the list and update the
 * banner. The input panel, the keyboard and the send/attach buttons share visibility state that
 * the click, touch and back-key handlers switch between.
 */
package com.qualatec.cloudcampus.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.chat.ChatManager;
import com.qualatec.cloudcampus.module.chat.ConversationManager;
import com.qualatec.cloudcampus.module.chat.ui.ChatView;
import com.qualatec.cloudcampus.module.chat.adapter.MessageAdapter;
import com.qualatec.cloudcampus.module.chat.model.ConversationItem;
import com.qualatec.cloudcampus.module.chat.model.MessageItem;
import com.qualatec.cloudcampus.module.chat.presenter.ChatPresenter;
import com.qualatec.cloudcampus.module.chat.widget.RecordButton;
import com.qualatec.cloudcampus.module.feed.classfeed.EmojiconPanel;
import com.qualatec.cloudcampus.module.profile.UserProfileActivity;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoPreviewPagerActivity;
import com.qualatec.cloudcampus.ui.common.photo.PhotoSelectedGridActivity;
import com.qualatec.cloudcampus.view.emoji.Emojicon;
import com.qualatec.cloudcampus.view.indicator.IconPageIndicator;
import com.qualatec.cloudcampus.view.input.InputMethodUtil;
import com.qualatec.cloudcampus.view.input.KPSwitchPanelRelativeLayout;
import com.qualatec.cloudcampus.view.input.KeyboardUtils;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.cloudcampus.view.text.RichEditText;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import logging.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class FeedbackIMActivity extends TitleActivity implements ChatView, EmojiconPanel.EmojiconBackspaceListener, PullRecyclerView.OnRecyclerRefreshListener {

    /**
     * Found by id in onInitView rather than bound. It holds the messages and scrolls to the newest
     * one through setSelection.
     */
    protected PullRecyclerView recyclerView;

    protected MessageAdapter messageAdapter;
    /**
     * Set in onInitData and may remain null if both lookups fail; onInitTitle has a branch for
     * that case.
     */
    protected ConversationItem conversation;
    protected String conversationId;

    private static final String TAG = FeedbackIMActivity.class.getSimpleName();

    /**
     * Offline banner; only updateHeaderState sets its visibility.
     */
    @Bind(R.id.layout_offline)
    View headView;

    /**
     * Panel that takes the soft keyboard's place. Its visibility decides whether the back key
     * closes it and which branch attachSwitch or emojinSwicth takes.
     */
    @Bind(R.id.rl_panel)
    KPSwitchPanelRelativeLayout mPanelView;

    // 更多功能
    @Bind(R.id.ll_chat_extra_emojicon)
    View mEmojinPanel;
    /**
     * Shares the panel with mEmojinPanel; attachSwitch and emojinSwicth always make exactly one of
     * the two visible.
     */
    @Bind(R.id.ll_chat_extra_operate)
    View mOperatePanel;

    // 键盘输入
    @Bind(R.id.edit_chat_text)
    RichEditText mContent;

    // 附加操作
    @Bind(R.id.imgView_chat_choose)
    ImageView mAttachBtn;

    // 表情操作
    @Bind(R.id.imgView_chat_emojicon)
    ImageView mEmojoinConSwitchBtn;
    @Bind(R.id.vPager_chat_emojicon)
    ViewPager mEmojoinViewPager;
    @Bind(R.id.indicator_chat_pager)
    IconPageIndicator mPageIndicator;

    /**
     * Its visibility only changes in the send-animation end callbacks, always opposite to
     * mAttachBtn.
     */
    @Bind(R.id.tv_chat_send)
    TextView mSendView;
    @Bind(R.id.btn_chat_voice)
    RecordButton mPressSpeakBtn;


    @Bind(R.id.imageview_chat_keyboard_or_voice)
    ImageView mVoiceSwitchBtn;

    @Bind(R.id.uncheck_count_number_notice_bar)
    TextView mYellowNoticeText;

    /**
     * Loaded once in initAnimations; only the two send animations carry listeners, and those also
     * switch the attach button's visibility.
     */
    private Animation showSendAnim, dismissSendAnim;
    private Animation showMoreAnim, dismissMoreAnim;
    private XLinearLayoutManager layoutManager;
    private static final int DEFAULT_FLAG = 0;
    private ChatPresenter presenter;
    private boolean panelShowing = false;
    /**
     * 是否处于键盘输入模式 (默认是)
     **/
    private boolean voiceMode = true;

    private static final int PAGE_LIMIT = 20;
    /**
     * Compared against the trimmed length in sendTextMessage: 2000 characters are sent, while 2001
     * after trimming are rejected with a toast.
     */
    public static final int CONTENT_MAX = 2000;
    /**
     * Cleared and refilled on each picker result so that an earlier selection is never sent twice.
     */
    protected List<String> selectedPaths = new ArrayList<String>();
    protected int pendingIndex = -1;


    @Override
    public void onInitData(Bundle savedInstanceState) {
        conversationId = getIntent().getStringExtra("conversations_identify");
        // Tries the cached conversation first. The fallback loads it through the IM SDK, always
        // treating the id as a one-to-one (C2C) conversation.
        conversation = ConversationManager.getInstance().findItemById(conversationId);
        //找不到当前会话时重新加载一次
        if (conversation == null) {
            conversation = ConversationManager.getInstance().loadItem(TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this activity for a new conversation id. The conversation is always reloaded from
        // the SDK, and the cache is skipped.
        conversationId = intent.getStringExtra("conversations_identify");
        conversation = ConversationManager.getInstance().loadItem(TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId));
        if (TIMConversationType.Group.equals(conversation.getType())) {
            setTitleText(TextUtils.isEmpty(conversation.getName()) ? getString(R.string.chat_group_info_error) : conversation.getName());
        } else {
            setTitleText("用户小助手");
        }
        // The old presenter is released before it is replaced, as in onDestroy, so only the new
        // conversation's presenter stays started.
        presenter.release();
        presenter = new ChatPresenter(this, conversation);
        presenter.start();
    }

    @Override
    public void onInitTitle() {
        setBackBtn();
        // The right button is given an icon but kept hidden, so onRightClick only fires if
        // something shows it.
        setRightBtn(R.drawable.icon_menu_detail);
        showRightBtn(false);
        // With the voice toggle hidden and disabled, text input stays the only input mode offered
        // on this screen.
        hideVoiceSwitch();
        setupContentLayout();
        if (conversation == null) {
            setTitleText("用户小助手");
            showRightBtn(false);
        } else {
            // Group conversations use their name, or an error string when the name is empty. Every
            // other type gets the fixed assistant title.
            if (TIMConversationType.Group.equals(conversation.getType())) {
                setTitleText(TextUtils.isEmpty(conversation.getName()) ? getString(R.string.chat_group_info_error) : conversation.getName());
            } else {
                setTitleText("用户小助手");
            }
        }
    }

    /**
     * GONE 隐藏VoiceSwitch 的 Visibilities
     */
    private void hideVoiceSwitch() {
        mVoiceSwitchBtn.setVisibility(View.GONE);
        // GONE also frees its space in the row for the input field.
        mVoiceSwitchBtn.setEnabled(false);
    }

    /**
     * 重置输入框边距
     */
    private void setupContentLayout() {
        // New params replace the XML ones entirely, dropping any RelativeLayout rules. setMargins
        // takes pixels, so this is 15px on the left, top and bottom and 0 on the right, not dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 15, 0, 15);
        mContent.setLayoutParams(layoutParams);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_chat_main_layout;
    }

    @Override
    public void onRightClick(View view) {
        // Only one-to-one conversations open the peer's profile; the click does nothing for other
        // types.
        if (TIMConversationType.C2C.equals(conversation.getType())) {
            skipPersonalCartActivity(conversation.getPeerId());
        }
    }

    @Override
    public void onInitView() {
        //添加面板监听
        InputMethodUtil.addPanelStateListener(this, mPanelView, new InputMethodUtil.PanelStateListener() {
            @Override
            public void onPanelStateChanged(boolean panelShow) {
                // When the panel opens, the text-input UI is restored so the panel is never shown
                // beside the record button.
                panelShowing = panelShow;
                if (panelShowing) {
                    showKeyboardInput();
                }
            }
        });

        //键盘绑定面板
        KeyboardUtils.attach(mPanelView, mContent);


        recyclerView = (PullRecyclerView) findViewById(R.id.chat_content_list);
        layoutManager = new XLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty and is filled by the presenter through addMessage and addAllMessages.
        // Stable ids let RecyclerView match rows across those full replacements.
        messageAdapter = new MessageAdapter(this, new ArrayList<MessageItem>(), true);
        messageAdapter.setHasStableIds(true);
        recyclerView.setAdapter(messageAdapter);
        // Pull-to-refresh starts disabled, so onPullRefresh runs only if refresh is enabled later.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setOnRecyclerRefreshListener(this);


        //按住说话按钮
        mPressSpeakBtn.setOnRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void onRecordFinished(String audioPath, int audioTimeLength) {
                Logger.debug("登录状态: " + ChatManager.getInstance().isLoggedIn());
                // When logged out, the finished recording is stopped through the presenter rather
                // than sent, and a toast explains why.
                if (ChatManager.getInstance().isLoggedIn()) {
                    presenter.sendVoiceMessage(audioPath, audioTimeLength);
                } else {
                    ToastUtils.show(R.string.chat_no_login_prompt);
                    presenter.stopRecord();
                }
            }

            @Override
            public void onRecordStop() {
                presenter.stopRecord();
            }

            @Override
            public void onRecordCancel() {
                presenter.cancelRecord();
            }

            @Override
            public void onRecordScrollToBottom() {
                // Scrolls to the last message; on an empty list this passes -1.
                recyclerView.setSelection(messageAdapter.getCount() - 1);
            }
        });

        EmojiconPanel emojiconPanel = new EmojiconPanel(this);
        // Emoji taps insert into mContent, and the panel's backspace key is routed to
        // onEmojiconBackspaceClicked.
        emojiconPanel.bindPager(mEmojoinViewPager, new EmojiconPanel.EmojiconClickListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                Logger.debug("input value is " + emojicon);
                mContent.insertEmojicon(emojicon);
            }
        });
        emojiconPanel.setOnEmojiconBackspaceClickedListener(this);

        //表情指示器
        mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mPageIndicator.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Attached with the pager's current item so that the initial page is highlighted.
        mPageIndicator.setViewPager(mEmojoinViewPager, mEmojoinViewPager.getCurrentItem());
        initHeadView();

        initAnimations();

        // The presenter is created last because its callbacks use the list, the adapter and the
        // banner views set up above.
        presenter = new ChatPresenter(this, conversation);
        presenter.start();
    }

    private void initHeadView() {
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the offline banner shows a logging-in hint and starts login.
                // updateHeaderState later restores the offline text if still offline.
                mYellowNoticeText.setText("登录中....");
                ChatManager.getInstance().login();
            }
        });
        // Resets the banner text and removes its drawables. A missing "IMLine" preference reads as
        // false, which shows the banner.
        mYellowNoticeText.setText(getResources().getString(R.string.chat_offline_info));
        mYellowNoticeText.setCompoundDrawables(null, null, null, null);
        boolean line = (boolean) PreferenceUtils.get(MainApplication.getApplication(), "IMLine", false);
        updateHeaderState(line);
    }

    /**
     * true means online and hides the banner. false shows it and restores the offline text, which
     * also replaces the "登录中...." hint set on tap.
     */
    private void updateHeaderState(boolean line) {
        if (line) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            mYellowNoticeText.setText(getResources().getString(R.string.chat_offline_info));
        }
    }

    /**
     * 初始化动画效果
     */
    private void initAnimations() {
        // The show/dismiss "more" animations only animate the attach button; its actual visibility
        // is switched by the send-animation listeners.
        showMoreAnim = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.chat_show_more_button);
        dismissMoreAnim = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.chat_dismiss_more_button);


        showSendAnim = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.chat_show_send_button);
        showSendAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSendView.setVisibility(View.VISIBLE);
                mAttachBtn.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        dismissSendAnim = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.chat_dismiss_send_button);
        dismissSendAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSendView.setVisibility(View.GONE);
                mAttachBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 显示软件键盘输入
     */
    private void showKeyboardInput() {
        // Scrolls to the newest message and shows the text field in place of the record button. It
        // does not change voiceMode.
        recyclerView.setSelection(messageAdapter.getCount() - 1);
        mVoiceSwitchBtn.setImageResource(R.drawable.selector_keyboard_record);
        mPressSpeakBtn.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
    }


    /**
     * 显示发送按钮，隐藏附件按钮
     */
    private void showSendButton() {
        // clearAnimation before each start restarts a running animation. Because mSendView's
        // visibility only flips when showSendAnim ends, onContextChanged keeps calling this for
        // every keystroke until then.
        mAttachBtn.clearAnimation();
        mAttachBtn.startAnimation(dismissMoreAnim);
        showSendAnim.reset();
        mSendView.clearAnimation();
        mSendView.startAnimation(showSendAnim);
    }

    /**
     * 隐藏发送按钮，显示附件按钮
     */
    private void hideSendButton() {
        mAttachBtn.clearAnimation();
        mAttachBtn.startAnimation(showMoreAnim);
        mSendView.clearAnimation();
        mSendView.startAnimation(dismissSendAnim);
    }

    /**
     * 触摸消息列表时收起面板
     */
    @OnTouch(R.id.recycler_view)
    public boolean onRecyclerViewTouch(View view, MotionEvent event) {
        // The panel is closed only when the finger lifts. Returning false leaves the event
        // unconsumed so the list can still scroll.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyboardUtils.hidePanel(mPanelView);
        }
        return false;
    }

    /**
     * 监听输入框文本改变
     */
    @OnTextChanged(R.id.edit_chat_text)
    public void onContextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty: for "  " the send button is hidden and the attach
        // button comes back.
        if (!TextUtils.isEmpty(s) && !s.toString().trim().equals("")) {
            if (mSendView.getVisibility() != View.VISIBLE) {
                showSendButton();
            }
        } else {
            if (mSendView.getVisibility() == View.VISIBLE) {
                hideSendButton();
            }
        }
    }


    /**
     * 切换语音/键盘输入模式
     */
    @OnClick(R.id.imageview_chat_keyboard_or_voice)
    public void voiceInputSwitch(View view) {
        // true restores the text field and opens the keyboard. false shows the record button and
        // closes the panel.
        voiceMode = !voiceMode;
        if (voiceMode) {
            showKeyboardInput();
            KeyboardUtils.showKeyboard(mPanelView, mContent);
        } else {
            mVoiceSwitchBtn.setImageResource(R.drawable.selector_keyboard_type);
            mContent.setVisibility(View.GONE);
            mPressSpeakBtn.setVisibility(View.VISIBLE);
            KeyboardUtils.hidePanel(mPanelView);
        }
    }

    /**
     * 显示聊天附件操作面板
     */
    @OnClick(R.id.imgView_chat_choose)
    public void attachSwitch(View view) {
        // 显示更多功能面板状态
        boolean show = mPanelView.getVisibility() == View.VISIBLE && mOperatePanel.getVisibility() == View.VISIBLE;
        // show is true when the options panel is already up, so a second tap returns to the
        // keyboard instead of the panel.
        if (show) {
            KeyboardUtils.showKeyboard(mPanelView, mContent);
            mContent.requestFocus();
        } else {
            KeyboardUtils.showPanel(mPanelView);
            mOperatePanel.setVisibility(View.VISIBLE);
            mEmojinPanel.setVisibility(View.GONE);
            mContent.clearFocus();
            showKeyboardInput();
        }
    }

    /**
     * 显示表情面板
     */
    @OnClick(R.id.imgView_chat_emojicon)
    public void emojinSwicth(View view) {
        boolean show = mPanelView.getVisibility() == View.VISIBLE && mEmojinPanel.getVisibility() == View.VISIBLE;
        // Same toggle as attachSwitch, but for the emoji panel; opening one panel always hides the
        // other.
        if (show) {
            KeyboardUtils.showKeyboard(mPanelView, mContent);
            mContent.requestFocus();
        } else {
            KeyboardUtils.showPanel(mPanelView);
            mOperatePanel.setVisibility(View.GONE);
            mEmojinPanel.setVisibility(View.VISIBLE);
            mContent.clearFocus();
            showKeyboardInput();
        }
    }

    /**
     * 发送文本消息
     */
    @OnClick(R.id.tv_chat_send)
    public void sendTextMessage(View view) {
        // The limit is checked on trimmed text, but the untrimmed text is sent. The field is
        // cleared only after a send, so logged-out text stays for another try.
        if (mContent.getText().toString().trim().length() > CONTENT_MAX) {
            ToastUtils.show(R.string.chat_content_out);
        } else {
            if (ChatManager.getInstance().isLoggedIn()) {
                presenter.sendTextMessage(mContent.getText().toString());//发送文本
                mContent.setText("");
            } else {
                ToastUtils.show(R.string.chat_no_login_prompt);
            }
        }
    }

    /**
     * 选择图片
     */
    @OnClick(R.id.send_img_tv)
    public void choicePic(View view) {
        Intent intent = new Intent(this, PhotoSelectedGridActivity.class);
        intent.putExtra("gallery_options", new PhotoSelectedGridActivity.GalleryOptions(null, 0, false));
        // The result returns to onActivityResult under REQUEST_CODE_SELECT.
        startActivityForResult(intent, AppConstants.REQUEST_CODE_SELECT);
    }

    @Override
    public void onPullRefresh() {
        // History loads only while logged in; otherwise the pull does nothing.
        if (ChatManager.getInstance().isLoggedIn()) { presenter.loadHistoryMessages(conversation); }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onPause() {
        // The presenter pauses before the framework's own pause handling.
        presenter.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is intercepted, and only while the panel is visible; it closes
        // the panel and consumes the event. The key-down still reaches super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && mPanelView.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hidePanel(mPanelView);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For REQUEST_CODE_SELECT, resultCode 1 yields one camera path and RESULT_OK yields the
        // selected list. Request 4 with RESULT_OK takes "orign_files". Any other result code sends
        // nothing, because the list was just cleared.
        if (AppConstants.REQUEST_CODE_SELECT == requestCode || requestCode == 4) {
            selectedPaths.clear();
            switch (requestCode) {
                case 4:
                    if (resultCode == Activity.RESULT_OK) {
                        selectedPaths.addAll(data.getStringArrayListExtra("orign_files"));
                    }
                    break;
                case AppConstants.REQUEST_CODE_SELECT:
                    if (resultCode == 1) {
                        selectedPaths.add(data.getStringExtra("selected_camera_pic_path"));
                    } else {
                        if (resultCode == Activity.RESULT_OK) {
                            selectedPaths.addAll(data.getStringArrayListExtra("selected_pic"));
                        }
                    }
                    break;
            }

            for (String path : selectedPaths) {
                Logger.debug("send picture path: " + path);
                // Each path is checked for login separately, so sending three images while offline
                // shows three toasts.
                sendImage(path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sendImage(String path) {
        if (ChatManager.getInstance().isLoggedIn()) {
            presenter.sendImageMessage(path);
        } else {
            ToastUtils.show(R.string.chat_no_login_prompt);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Builds a soft-keyboard DEL key event and dispatches it to the field, so the emoji
        // panel's backspace deletes just as the keyboard's would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mContent.dispatchKeyEvent(event);
    }

    /**
     * 添加新消息通知
     */
    @Override
    public void addMessage(List<MessageItem> mlist) {
        // When more than five messages sit below the last visible row, the user's position is
        // kept. For example, with 50 items and row 40 last visible, 10 > 5, so the view does not
        // jump. With row 47 visible, 3 ≤ 5, so the list scrolls to item 49.
        if (messageAdapter.getCount() - layoutManager.getLastVisiblePosition() > 5) {
            messageAdapter.replaceAll(mlist);
            messageAdapter.notifyItemRangeInserted(messageAdapter.getCount() - 1, 1);
        } else {
            messageAdapter.replaceAll(mlist);
            recyclerView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    /**
     * 更新数据通知
     */
    @Override
    public void addAllMessages(List<MessageItem> mlist) {
        // Replaces the whole list and ends any refresh indicator that is running.
        messageAdapter.clear();
        messageAdapter.addAll(mlist);
        recyclerView.refreshComplete();
    }

    /**
     * 查看图片
     */
    @Override
    public void galleryImages(String dataChanger) {
        // The presenter resolves the images and answers through skipGalleryAct.
        presenter.showGallery(dataChanger);
    }

    @Override
    public void skipGalleryAct(int position, ArrayList<String> omgs) {
        Intent intent = new Intent(this, PhotoPreviewPagerActivity.class);
        // The image list is added only when it is non-empty, while the start position is always
        // passed.
        if (omgs != null && !omgs.isEmpty()) {
            intent.putStringArrayListExtra("page_images", omgs);
        }
        intent.putExtra("page_indicator", position);
        intent.putExtra("indicator_mode", 1);

        startActivity(intent);
    }

    @Override
    public void skipPersonalCartActivity(String userId) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("personal_user_id", userId);
        startActivity(intent);
    }

    @Override
    public void sendMessageFail(String failReason) {
        // Shows a fixed retry message; failReason is not displayed.
        ToastUtils.show("发送消息失败,请重试!");
    }

    @Override
    public void setSelect(int select) {
        // select is reduced by one before scrolling, so setSelect(10) selects row 9.
        recyclerView.setSelection(select - 1);
    }

    /**
     * 消息重试通知
     */
    @Override
    public void showRetryMessage(final MessageItem message) {
        // Confirming resends the same message through the presenter; cancelling does nothing.
        DialogUtils.showConfirmDialog(this, null, "重发消息", "重发", "取消", new DialogUtils.ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                presenter.resendMessage(message);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void changeHeaderState() {
        // Rereads the stored online flag and updates the banner, as reLoginSuccess also does after
        // a login attempt.
        boolean line = (boolean) PreferenceUtils.get(MainApplication.getApplication(), "IMLine", false);
        updateHeaderState(line);
    }

    @Override
    public void reLoginSuccess() {
        boolean line = (boolean) PreferenceUtils.get(MainApplication.getApplication(), "IMLine", false);
        updateHeaderState(line);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
