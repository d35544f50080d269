/*
 * Builds the bottom input bar from a layout and switches it between soft-keyboard input and emoji
 * input. toggleInputMode hands the bar to a process-wide InputStateMachine. Its two singleton
 * states each perform one switch and then install the other. The static inputMode they set decides
 * the toggle button's icon, so all bars share this mode state. onClick routes taps on the toggle,
 * the text field, the send button and the picture button, and always ends by calling
 * onInputBarUpdated on the InputListener.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.appframework.log.AppLog;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.classfeed.EmojiPanel;
import com.qualatec.cloudcampus.view.indicator.IconPageIndicator;
import com.qualatec.cloudcampus.view.text.RichEditText;

import java.io.Serializable;

/**
 * 功能:作为底部输入框显示的组合控件  
 */
public class InputBarLayout extends FrameLayout implements View.OnClickListener, EmojiPanel.OnEmojiconBackspaceClickedListener, Serializable {
    static final String TAG = InputBarLayout.class.getSimpleName(); //设置tag



    /**
     * 底部弹出发送部分功能栏控件定义
     */
    private LinearLayout popupLayout;
    private ImageView adjustButton;  //表情与键盘切换按钮
    private ImageView picButton;//图片选择按钮
    private TextView sendButton;//发送按钮
    RichEditText inputEditText;//输入框
    private ViewPager faceViewPager; //表情翻页视图
    IconPageIndicator faceIndicator;//表情翻页指示器
    LinearLayout faceViewPagerContainer; //表情翻页视图的容器
    private LinearLayout emojiLayout;  //表情部分
    private View rootView;//输入框整体的root view


    /**
     * 输入模式，目前只有两种模式，1.表情模式，2.键盘输入模式
     */
    private static int inputMode = 30;

    /**
     * 状态切换机
     */
    interface InputState {
        public void handle(InputStateMachine machine);
    }

    /**
     * 表情模式切换到键盘模式，初始状态为emoji输入状态
     */
    static class EmojiInputState implements InputState {
        private static volatile EmojiInputState instance;

        private EmojiInputState() {
        }

        /**
         * Double-checked locking on the volatile field creates one instance. The machine's
         * constructor calls new directly, so its first state is a separate object from this
         * singleton.
         */
        public static EmojiInputState getInstance() {
            if (instance == null) {
                synchronized (EmojiInputState.class) {
                    if (instance == null) {
                        instance = new EmojiInputState();
                    }
                }
            }
            return instance;
        }

        @Override
        public void handle(InputStateMachine machine) {
            AppLog.debug(TAG, "current is keyboardInputModel next model is EmojiInputState");
            // Sets mode 30, moves to keyboard input, then installs KeyBoardInputState so the next
            // toggle goes the other way.
            inputMode = 30;
            machine.getInputBar().switchToKeyBoardInputMode();
            machine.setState(KeyBoardInputState.getInstance());
        }
    }

    /**
     * 键盘模式切换到表情模式
     */
    private static class KeyBoardInputState implements InputState {
        private static volatile KeyBoardInputState instance;

        public static KeyBoardInputState getInstance() {
            if (instance == null) {
                synchronized (KeyBoardInputState.class) {
                    if (instance == null) {
                        instance = new KeyBoardInputState();
                    }
                }
            }
            return instance;
        }

        @Override
        public void handle(InputStateMachine machine) {
            AppLog.debug(TAG, "current is emojiInputModel next model is KeyBoardInputState");
            // Mode 20 selects the keyboard icon in updateAdjustIcon. This state moves to emoji
            // input and hands the next toggle back to EmojiInputState.
            inputMode = 20;
            machine.getInputBar().switchToEmojiInputMode();
            machine.setState(EmojiInputState.getInstance());
        }
    }

    /**
     * 输入模式切换状态机
     */
    static class InputStateMachine {
        /**
         * One machine serves the whole process, so its state and attached bar are shared by every
         * InputBarLayout.
         */
        private static volatile InputStateMachine instance = null;
        private InputState state = null;
        private InputBarLayout inputBar = null;

        public InputStateMachine() {
            state = new EmojiInputState();
        }

        public static InputStateMachine getInstance() {
            if (instance == null) {
                synchronized (InputStateMachine.class) {
                    if (instance == null) {
                        instance = new InputStateMachine();
                    }
                }
            }
            return instance;
        }

        public void setState(InputState state) {
            this.state = state;
        }

        public InputState getState() {
            return state;
        }

        public InputBarLayout getInputBar() {
            return inputBar;
        }

        public void attach(InputBarLayout inputBar) {
            // Rebinds to the calling bar before running the current state, so the switch acts on
            // whichever bar called last. Each call flips the mode once.
            this.inputBar = inputBar;
            state.handle(this);
        }
    }


    public interface InputListener {
        void onMessageSend(String message); //发送传话消息框里的文字
        void onPicChooseRequested(); //点击了图片，选择图片的listener
        void onInputBarUpdated(); //输入栏有点击后回调
    }

    /**
     * Must be set before any click arrives, because onClick calls it without a null check.
     */
    InputListener inputListener;
    Context context;

    public InputBarLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public InputBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public InputBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v) {

        AppLog.debug(TAG, "onClick event");
        switch (v.getId()) {
            case R.id.check_input_adjust: //表情与键盘切换
                AppLog.debug(TAG, "click Emoji & Keyboard switch ");
                toggleInputMode();
                break;
            case R.id.input_et://输入框
                AppLog.debug(TAG, "click EditText view  change to keyboard model");
                // Forcing EmojiInputState before toggling means a tap on the field always ends in
                // keyboard mode, whatever the current state.
                InputStateMachine.getInstance().setState(EmojiInputState.getInstance());
                toggleInputMode();

                break;
            case R.id.input_send_btn: //发送按钮
                AppLog.debug(TAG, "send button");
                String msg = inputEditText.getText().toString();
                // Whitespace-only text is not sent. Other text goes out untrimmed, and then the
                // field is cleared.
                if (!msg.trim().equals("")) {
                    inputListener.onMessageSend(msg);
                    inputEditText.setText("");
                }
                break;
            case R.id.pic_choose:
                AppLog.debug(TAG, "click pic choose button jump to keyboard model");
                inputListener.onPicChooseRequested();
                // After a picture request, handleBack may close the emoji panel. Its result is
                // ignored here.
                handleBack();
                break;
            default:
                break;
        }
        // Runs after every click, including ids not handled above.
        inputListener.onInputBarUpdated();
    }

    private void initViews() {
        // View.inflate with this as root attaches the layout to this bar and returns the bar
        // itself, so rootView and this find the same children.
        rootView = View.inflate(context, R.layout.input_view_layout, this);
        popupLayout = (LinearLayout) rootView.findViewById(R.id.popup_input_rl);
        emojiLayout = (LinearLayout) rootView.findViewById(R.id.activity_publish_emoji_rl);
        adjustButton = (ImageView) rootView.findViewById(R.id.check_input_adjust);
        inputEditText = (RichEditText) rootView.findViewById(R.id.input_et);
        picButton = (ImageView) findViewById(R.id.pic_choose);
        sendButton = (TextView) rootView.findViewById(R.id.input_send_btn);
        faceViewPager = (ViewPager) rootView.findViewById(R.id.input_face_viewPager);
        faceIndicator = (IconPageIndicator) rootView.findViewById(R.id.popup_input_face_viewpager_indicator);

        faceViewPagerContainer = (LinearLayout) rootView.findViewById(R.id.input_face_viewPager_ll);
        EmojiPanel emojiPanel = EmojiPanel.getInstance(context);

        //绑定表情页面翻页显示的视图faceViewPager
        emojiPanel.bindViewPager(faceViewPager, new FacePagerListener(this));
        emojiPanel.setOnEmojiconBackspaceClickedListener(this);
        // pageChangeListener is a field initializer, and these run before the constructor body
        // calls initViews, so it is already set here.
        faceIndicator.setOnPageChangeListener(pageChangeListener);
        faceIndicator.setViewPager(faceViewPager, faceViewPager.getCurrentItem());
        inputEditText.setOnClickListener(this);
        adjustButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        picButton.setOnClickListener(this);


        //输入框获得焦点监听器
        inputEditText.setOnFocusChangeListener(new InputFocusChangeListener(this));

        //默认键盘
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        // The field starts focused. resetInputMode then puts the machine in EmojiInputState, so
        // the first toggle shows the keyboard.
        inputEditText.requestFocus();
        resetInputMode();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new FacePageChangeListener(this);

    private void resetInputMode() {
        // Resets only the mode, the icon and the machine's state. The keyboard itself is neither
        // shown nor hidden.
        inputMode = 30;
        adjustButton.setImageResource(R.drawable.ic_keyboard_mood);
        scrollToBottom();
        InputStateMachine.getInstance().setState(EmojiInputState.getInstance()); //切换状态机状态，默认初始状态为表情状态
    }

    //按输入模式更新切换按钮的图标
    public void updateAdjustIcon() {
        // Values other than 20 and 30 leave the icon as it is.
        if (inputMode == 20) {
            adjustButton.setImageResource(R.drawable.ic_keyboard_type);
        } else if (inputMode == 30) {
            adjustButton.setImageResource(R.drawable.ic_keyboard_mood);
        }
    }

    //滚动到最底端
    public void scrollToBottom() {
        // The scroll is posted to the message queue, so it runs after the current call returns.
        post(new ScrollToBottomTask(this));
    }

    public void scrollToTop() {
        post(new ScrollToTopTask(this));
    }

    /**
     * 切换到表情输入模式，收起键盘
     */
    public void switchToEmojiInputMode() {

        AppLog.debug(TAG, "switchToEmojiInputMode()");
        // Hides the keyboard and sets the icon from inputMode, which the state has already set to
        // 20, then posts a scroll to the top.
        hideKeyboard();
        updateAdjustIcon();
      scrollToTop();

    }

    /**
     * 切换到键盘输入模式
     */
    public void switchToKeyBoardInputMode() {
        AppLog.debug(TAG, "switchToKeyBoardInputMode()");
        updateAdjustIcon();
        scrollToBottom();
        // This only posts a task, so the keyboard appears after this call returns.
        showKeyboardPanel();
    }

    /**
     * 切换输入模式，交由状态机处理
     */
    public void toggleInputMode() {
        // Each call runs the current state once, so two calls in a row return to the starting
        // mode.
        InputStateMachine.getInstance().attach(this);

    }





    /**
     * 表情面板退格键，拦截处理
     */
    @Override
    public void onEmojiconBackspaceClicked(final View v) {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        // A synthetic KEYCODE_DEL down event goes through the field's own key handling and deletes
        // as a hardware backspace would. No up event is sent.
        inputEditText.dispatchKeyEvent(event);
    }

    /**
     * 显示键盘
     */
    public void showKeyboardPanel() {
        post(new ShowKeyboardTask(this));
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from rootView, which is this bar.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * 表情面板的容器是否显示
     */
    public boolean isEmojiPanelVisible() {
        return faceViewPagerContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * 处理返回键：表情面板显示时重置输入模式并返回true
     */
    public boolean handleBack() {
        boolean result = false;
        // Acts only when pendingKeyboardSwitch is set and the emoji container is visible. It then
        // resets mode and icon and installs KeyBoardInputState, which overrides the
        // EmojiInputState set by resetInputMode, so the next toggle goes to emoji input. Returns
        // true only in that case.
        if (pendingKeyboardSwitch) {
            if (isEmojiPanelVisible()) {
                resetInputMode(); //重置输入模式
                InputStateMachine.getInstance().setState(KeyBoardInputState.getInstance());
                result = true;
            }
        }
        return result;
    }

    /**
     * Package-visible flag read by handleBack. It defaults to false.
     */
    boolean pendingKeyboardSwitch;

    public void setOnInputListener(InputListener listener) {
        inputListener = listener;
    }

    /**
     * 评论输入的回调：发送按钮送出 onSend，输入框得到/失去焦点时 onInputOpen/onInputClose
     */
    public interface OnInputListener {
        void onInputOpen();
        void onSend(String content);
        void onInputClose();
    }

    public void setOnInputListener(final OnInputListener listener) {
        // Adapts the other callback type: sends map to onSend and picture requests are dropped.
        // After every click, the field's focus picks onInputOpen or onInputClose.
        setOnInputListener(new InputListener() {
            @Override
            public void onMessageSend(String message) {
                listener.onSend(message);
            }

            @Override
            public void onPicChooseRequested() {
            }

            @Override
            public void onInputBarUpdated() {
                if (inputEditText.hasFocus()) {
                    listener.onInputOpen();
                } else {
                    listener.onInputClose();
                }
            }
        });
    }

    private CheckBox checkBtn;

    public void setHint(String hint) {
        inputEditText.setHint(hint);
    }

    /**
     * 显示勾选框（如评论时同时分享），gravity 为它在输入栏中的位置
     */
    public void setCheckBtn(int gravity) {
        // The check box is created once, at the send button's index, which pushes the send button
        // one place right. Later calls only replace its layout params with the new gravity.
        if (checkBtn == null) {
            checkBtn = new CheckBox(context);
            checkBtn.setText(R.string.news_comment_share);
            // 放在输入栏这一行里、发送按钮之前，不盖住输入框
            popupLayout.addView(checkBtn, popupLayout.indexOfChild(sendButton));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        checkBtn.setLayoutParams(params);
    }

    public boolean isChecked() {
        // False until setCheckBtn has created the box.
        return checkBtn != null && checkBtn.isChecked();
    }

    /**
     * 清空输入框和勾选，收起键盘
     */
    public void reset() {
        // Clears text and check state and hides the keyboard, but leaves inputMode and the state
        // machine unchanged.
        inputEditText.setText("");
        if (checkBtn != null) {
            checkBtn.setChecked(false);
        }
        hideKeyboard();
    }
}
