/*
 * Rich text editor used as a publish field, with an optional emoji panel, draft caching of its
 * text and a check for non-empty content. The panel is built only when setSupportFace(true) is
 * called, because supportFace is still false while the constructors run initView. It inflates the
 * panel bar into the activity's root layout and binds its views from there. setSupportFace(true)
 * must also come before the view is attached, or keyboard and panel switching are not wired.
 * Drafts are stored as trimmed text, read on attach and written on detach unless setValues has
 * run.
 */
package com.qualatec.cloudcampus.module.publish;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import logging.core.Logger;

import com.qualatec.framework.common.CacheUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.feed.classfeed.EmojiconPanel;
import com.qualatec.cloudcampus.utils.ViewUtils;
import com.qualatec.cloudcampus.view.emoji.Emojicon;
import com.qualatec.cloudcampus.view.indicator.IconPageIndicator;
import com.qualatec.cloudcampus.view.input.KPSwitchPanelRelativeLayout;
import com.qualatec.cloudcampus.view.input.KeyboardUtils;
import com.qualatec.cloudcampus.view.input.InputMethodUtil;
import com.qualatec.cloudcampus.view.text.RichEditText;

/**
 * 主要是使用EditText作为编辑View，添加了表情支持
 */
public class EditContentView extends RichEditText implements EmojiconPanel.EmojiconBackspaceListener, PublishView {
    //NOTES ------------------- 编辑框的处理 -------------------
    private boolean supportFace;
    private boolean draftFeature;
    /**
     * Becomes 1 in setValues; after that, attach no longer loads the draft and detach no longer
     * saves it.
     */
    private int restored;

    private final int defaultLength = 3;
    private BasePublishActivity publishActivity;
    @Bind(R.id.rl_panel)
    KPSwitchPanelRelativeLayout mPanelView;
    @Bind(R.id.ll_chat_extra_emojicon)
    View mEmojinPanel;
    @Bind(R.id.imgView_publish_emoji_img)
    ImageView mEmojoinConSwitchBtn;
    @Bind(R.id.vPager_chat_emojicon)
    ViewPager mEmojoinViewPager;
    @Bind(R.id.indicator_chat_pager)
    IconPageIndicator mPageIndicator;

    private final String activityName = getContext().getClass().getSimpleName();
    /**
     * Uses a different suffix from AddImageView's key, so both views on one screen keep separate
     * drafts.
     */
    private final String cacheKey = activityName + AccountManager.getInstance().getCurrentUserId() + "editcontentview";

    public EditContentView(Context context) {
        super(context);
        initView();
    }

    public EditContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Whether BasePublishActivity checks this field on publish; stays true unless setIsValidate
     * changes it.
     */
    private boolean isValidate = true;

    private void initView() {
        // Throws unless the host is a BasePublishActivity, whose root layout the panel code
        // inflates into and binds against.
        if (!(getContext() instanceof BasePublishActivity)) {
            throw new RuntimeException("\u8bf7\u4ee5BasePublishActivity\u4f5c\u4e3aActivity\u7684\u57fa\u7c7b");
        }
        publishActivity = (BasePublishActivity) getContext();

        // supportFace is always false here, so this call does nothing; the panel is actually set
        // up from setSupportFace.
        setupFacePanel();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only for a view with id webView_publish_work: parent containers are told not to
                // intercept touches from the start of the gesture until ACTION_UP. Returning false
                // leaves normal touch handling in place.
                if (view.getId() == R.id.webView_publish_work) {
                    view.getParent().requestDisallowInterceptTouchEvent(
                            true);
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent()
                                    .requestDisallowInterceptTouchEvent(
                                            false);
                            break;
                    }
                }
                return false;
            }
        });

    }

    private void setupFacePanel() {
        if (supportFace) {
            // Inflates the panel bar into the activity root and binds the annotated fields against
            // that root, so the ids must exist there after inflation.
            LayoutInflater.from(getContext()).inflate(R.layout.layout_publish_layout_bar, publishActivity.getRootLinearLayout(), true);
            ButterKnife.bind(this, publishActivity.getRootLinearLayout());
            EmojiconPanel emojiconPanel = new EmojiconPanel(publishActivity);
            // Clicked emoji are inserted into this editor, and the panel's backspace key is routed
            // to onEmojiconBackspaceClicked.
            emojiconPanel.bindPager(mEmojoinViewPager, new EmojiconPanel.EmojiconClickListener() {
                @Override
                public void onEmojiconClicked(Emojicon icon) {
                    Logger.debug("input value is " + icon);
                    insertEmojicon(icon);
                }
            });
            emojiconPanel.setOnEmojiconBackspaceClickedListener(this);
            mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int
                        positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mPageIndicator.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mPageIndicator.setViewPager(mEmojoinViewPager, mEmojoinViewPager.getCurrentItem());
            // Enlarges the switch button's touch area by 32 on each side.
            ViewUtils.expandTouchArea(mEmojoinConSwitchBtn, 32, 32, 32, 32);
            mEmojoinConSwitchBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the emoji panel is already showing, the tap switches back to the keyboard
                    // and refocuses the editor; otherwise the panel is shown with the emoji area
                    // visible, and focus is cleared.
                    if (mPanelView.getVisibility() == View.VISIBLE && mEmojinPanel.getVisibility() == View.VISIBLE) {
                        KeyboardUtils.showKeyboard(mPanelView, EditContentView.this);
                        requestFocus();
                    } else {
                        KeyboardUtils.showPanel(mPanelView);
                        mEmojinPanel.setVisibility(View.VISIBLE);
                        clearFocus();
                    }
                }
            });
        }
    }

    @Override
    public int[] getRequestCode() {
        return new int[]{3};
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean validate() {
        // Fails when the text is empty or only whitespace.
        return !getText().toString().trim().isEmpty();
    }

    @Override
    public void setIsValidate(boolean isValidate) {
        this.isValidate = isValidate;
    }

    @Override
    public boolean getIsValidate() {
        return isValidate;
    }

    @Override
    public String getValidateErrorText() {
        return getResources().getString(R.string.confirm_no_content);
    }

    @Override
    public void setValues(Object... values) {
        restored = 1;
        // Only the first value is used, as text: null becomes empty, and an empty array would
        // throw. The cursor then moves to the end.
        setText(values[0] != null ? (CharSequence) values[0] : "");
        setSelection(getText().length());
    }

    @Override
    public void setDraftFeature(boolean draftFeature) {
        this.draftFeature = draftFeature;
    }

    @Override
    public void clearDraft() {
        // Does not set restored; after publishing, setDraftFeature(false) is what stops the next
        // detach from saving again.
        CacheUtils.remove(getContext(), cacheKey);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (draftFeature && restored == 0) {
            // Saves the trimmed text; an empty string is also saved, and the next restore skips
            // it.
            CacheUtils.put(getContext(), cacheKey, getText().toString().trim());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Panel wiring runs on every attach while supportFace is set, and the listener registered
        // here does nothing when the panel state changes.
        if (supportFace) {
            InputMethodUtil.addPanelStateListener(publishActivity, mPanelView, new InputMethodUtil.PanelStateListener() {
                @Override
                public void onPanelStateChanged(boolean panelShowing) {
                }
            });
            //添加监听，在键盘切换时能够切换布局
            KeyboardUtils.attach(mPanelView, this);
        }
        CharSequence val = (CharSequence) CacheUtils.get(getContext(), cacheKey, "");
        // The draft is applied only when drafts are on, setValues has not run and the stored text
        // is non-empty.
        if (draftFeature && restored == 0 && val.length() > 0) {
            setText(val);
            setSelection(getText().length());
        }
    }

    /**
     * 表情回退按钮被点击
     * @param v
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Sends a delete key event through dispatchKeyEvent, which passes it to the editor's
        // normal key handling like a delete key press.
        dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.KEYCODE_ENDCALL));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // With the emoji panel supported, releasing the back key while the panel is visible only
        // hides the panel and reports the event as handled; every other event gets the default
        // handling.
        if (supportFace && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mPanelView.getVisibility() == View.VISIBLE) {
                KeyboardUtils.hidePanel(mPanelView);
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    public void setMaxLength(int length) {
        // Replaces all existing input filters with a single length limit.
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(length)
        });
    }

    public void hidePanel() {
        // Does nothing without face support, since mPanelView is bound only then.
        if (supportFace) {
            KeyboardUtils.hidePanel(mPanelView);
        }
    }

    public void setSupportFace(boolean supportFace) {
        // Setting false after true keeps the built panel but turns off the back-key, attach and
        // hidePanel handling of it.
        this.supportFace = supportFace;
        setupFacePanel();
    }
}
