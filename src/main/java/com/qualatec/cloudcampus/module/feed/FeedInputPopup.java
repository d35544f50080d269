/*
 * Bottom-docked dialog for typing feed text, with a toggle between the soft keyboard and an emoji
 * panel. The constructor inflates the layout, wires listeners and builds the dialog. A caller then
 * calls show with a listener and arguments, which come back unchanged in OnSendListener.onSend
 * when send is pressed with non-blank text. The emoji pages are bound the first time the panel
 * opens; emoji taps insert into the RichEditText, and the panel's backspace becomes a delete key
 * event. A text watcher caps input at 500 characters.
 */
package com.qualatec.cloudcampus.module.feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.feed.classfeed.EmojiconPanel;
import com.qualatec.cloudcampus.view.emoji.Emojicon;
import com.qualatec.cloudcampus.view.indicator.IconPageIndicator;
import com.qualatec.cloudcampus.view.input.InputMethodUtil;
import com.qualatec.cloudcampus.view.text.RichEditText;

/**
 * Feed输入弹框
 */

public class FeedInputPopup implements ViewPager.OnPageChangeListener, View.OnClickListener, EmojiconPanel.EmojiconBackspaceListener {

    private static final String TAG = FeedInputPopup.class.getSimpleName();
    private View rootView;
    // 弹框
    private Dialog dialog;
    // 表情键盘切换按钮
    private ImageView switchButton;
    // 输入框
    private RichEditText inputEditText;
    // 发送
    private TextView sendButton;
    // 根布局
    private LinearLayout facePanel;
    // 表情发送
    private ViewPager facePager;
    private IconPageIndicator pageIndicator;
    // 输入完成之后的回调
    private OnSendListener sendListener;
    // 发送带的参数
    private Object[] sendArgs;
    private Context context;

    // 键盘状态
    private static final int STATE_KEYBOARD = 10;
    private static final int STATE_EMOJI = 20;
    /**
     * Static, so one value is shared by every popup instance. STATE_KEYBOARD while the soft
     * keyboard is up and STATE_EMOJI while the emoji panel is open; showDialog resets it on each
     * opening.
     */
    private static int inputState = STATE_KEYBOARD;

    private EmojiconPanel emojiPanel = null;
    // 虚拟键盘状态 键盘
    private static final int MODE_IDLE = 1;

    /**
     * True until the emoji pages have been bound once, so initFacePager runs only on the first
     * opening of the panel.
     */
    private boolean firstShow = true;
    /**
     * Enforced by the text watcher in initViews, apart from any filter set through setMaxLength.
     */
    private static final int MAX_LENGTH = 500;

    /**
     * All views and the dialog are created here, so show can be called as soon as the object
     * exists.
     */
    public FeedInputPopup(Context context) {
        this.context = context;
        initViews();
    }

    public interface OnSendListener {

        void onSend(String text, Object[] args);
    }

    // 弹框消失监听
    public interface OnInputDismissListener {

        void onTextDismissed(String text);
    }

    /**
     * The window is pinned to the bottom edge at full width with y 0, and asks for the soft input
     * to be visible. The switch starts with the mood icon, since a tap from keyboard mode opens
     * the emoji panel.
     */
    private void initDialog() {
        dialog = new Dialog(context, R.style.BottomSheet_Dialog);
        dialog.setContentView(rootView);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            LayoutParams params = dialog.getWindow().getAttributes();
            params.width = LayoutParams.MATCH_PARENT;
            params.y = 0;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        updateSwitchIcon(true);
    }

    /**
     * Returns without showing when the anchor view is null or not attached to a window; the view
     * is used only for that check. The backspace listener is set again on every call.
     */
    public void show(View view, OnSendListener listener, Object... args) {
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        sendListener = listener;
        sendArgs = args;

        emojiPanel.setOnEmojiconBackspaceClickedListener(this);

        showDialog();
    }

    /**
     * Each opening starts in keyboard mode with the emoji panel hidden, whatever state the
     * previous dismissal left.
     */
    private void showDialog() {
        inputState = STATE_KEYBOARD;
        facePanel.setVisibility(View.GONE);
        // 显示弹出框
        dialog.show();
        inputEditText.requestFocus();
        InputMethodUtil.showSoftInput(inputEditText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // From keyboard mode, showKeyboard hides the soft input and opens the emoji panel;
            // from emoji mode, showFacePanel hides the panel and brings the soft input back. The
            // icon always shows the mode a tap would switch to.
            case R.id.check_input_adjust:// 改变键盘状态
                if (inputState == STATE_KEYBOARD) {
                    updateSwitchIcon(false);
                    showKeyboard();
                    inputState = STATE_EMOJI;
                } else if (inputState == STATE_EMOJI) {
                    updateSwitchIcon(true);
                    showFacePanel();
                    inputState = STATE_KEYBOARD;
                }
                break;
            // Tapping the text field while the emoji panel is open returns to the soft keyboard.
            case R.id.popup_input_et:// 输入框单击
                if (inputState == STATE_EMOJI) {
                    switchButton.setImageResource(R.drawable.selector_keyboard_type);
                    updateSwitchIcon(true);
                    showFacePanel();
                    inputState = STATE_KEYBOARD;
                }
                break;
            case R.id.popup_input_send_btn:// 发送

                // Only the trimmed text decides whether to send, so "  " trims to "" and nothing
                // happens. onSend receives the untrimmed text, and the dialog closes only after a
                // send.
                String result = inputEditText.getText().toString().trim();
                if (StringUtils.isEmpty(result) || "".equals(result)) {
                    //不能发送空消息
                } else {
                    sendListener.onSend(inputEditText.getText().toString(), sendArgs);
                    dialog.dismiss();
                }

                break;
        }
    }

    private void updateSwitchIcon(boolean isClick) {
        switchButton.setImageResource(isClick ? R.drawable.selector_keyboard_mood : R.drawable.selector_keyboard_type);
    }

    /**
     * Hides the soft input and shows the emoji panel, binding the pages only on the first call.
     */
    public void showKeyboard() {
        InputMethodUtil.hideSoftInput(inputEditText);
        setFacePanelVisible(true);
        // 如果是第一次则加载表情
        if (firstShow) {
            initFacePager();
            firstShow = false;
        }
    }

    /**
     * Hides the emoji panel and shows the soft input again.
     */
    public void showFacePanel() {
        setFacePanelVisible(false);
        InputMethodUtil.showSoftInput(inputEditText);

    }

    // 设置输入框的最大长度
    public void setMaxLength(int count) {
        // Replaces all filters on the field with this one. The 500-character watcher still runs,
        // so the effective limit is the smaller of the two.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(count);
        inputEditText.setFilters(new InputFilter[] {lengthFilter});
    }

    /**
     * Emoji taps insert at the cursor. The indicator starts on the pager's current page and
     * reports page changes back through onPageSelected.
     */
    private void initFacePager() {

        emojiPanel.bindPager(facePager, new EmojiconPanel.EmojiconClickListener() {

            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                inputEditText.insertEmojicon(emojicon);
            }
        });

        pageIndicator.setViewPager(facePager, facePager.getCurrentItem());
        pageIndicator.setOnPageChangeListener(this);
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        emojiPanel = new EmojiconPanel(context);
        rootView = View.inflate(context, R.layout.popup_input, null);

        switchButton = (ImageView) rootView.findViewById(R.id.check_input_adjust);
        inputEditText = (RichEditText) rootView.findViewById(R.id.popup_input_et);
        sendButton = (TextView) rootView.findViewById(R.id.popup_input_send_btn);
        facePanel = (LinearLayout) rootView.findViewById(R.id.popup_input_face_rl);
        facePager = (ViewPager) rootView.findViewById(R.id.popup_input_face_viewPager);
        pageIndicator = (IconPageIndicator) rootView.findViewById(R.id.popup_input_face_viewpager_indicator);

        inputEditText.setOnClickListener(this);
        inputEditText.requestFocus();
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 520 characters, for example, keeps the first 500 and moves the caret to
                // the end. setText runs the watcher again, but the length is then 500, so it stops
                // there.
                if (s.length() > MAX_LENGTH) {//文本最长500
                    String newText = s.subSequence(0, MAX_LENGTH).toString();
                    inputEditText.setText(newText);
                    inputEditText.setSelection(newText.length());
                }
            }
        });
        sendButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        initDialog();
    }

    /**
     * The listener gets whatever text is in the field when the dialog closes, sent or not; a later
     * call replaces the earlier listener.
     */
    public void setOnDismissListener(final OnInputDismissListener listener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onTextDismissed(inputEditText.getText().toString());
            }
        });
    }

    /**
     * Null or empty text clears the field; otherwise the caret is placed after the last character.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            inputEditText.setText(text);
            inputEditText.setSelection(inputEditText.getText().length());
        } else {
            inputEditText.setText("");
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the indicator on the page the pager settled on.
        pageIndicator.setCurrentItem(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    private void setFacePanelVisible(boolean isVisible) {
        if (facePanel != null) {
            facePanel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // A delete-key press (action 0 is ACTION_DOWN) sent to the field, so the emoji panel's
        // backspace removes the character before the caret as the soft keyboard's delete would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        inputEditText.dispatchKeyEvent(event);
    }

    public void setHint(String hint) {
        inputEditText.setHint(hint);
    }
}
