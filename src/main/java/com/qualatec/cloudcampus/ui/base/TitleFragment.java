/*
 * Base fragment that stacks a shared title bar above each subclass's content in a vertical
 * LinearLayout. It binds the bar's views with ButterKnife, then calls initViews, initData and
 * setListeners in that order. Every bar control starts unclickable, and the setters make a control
 * visible and clickable. The right image button and the right text replace each other. Taps on any
 * bar view reach one onClick, which forwards to overridable no-op hooks. The left button can carry
 * an arrow tip popup cached in its view tag.
 */
package com.qualatec.cloudcampus.ui.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.DensityUtils;
import com.qualatec.cloudcampus.utils.ViewUtils;
import com.qualatec.cloudcampus.view.ArrowTipPopup;

/**
 * @des 有标题栏的基础的Fragment
 */
public abstract class TitleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Captured in onCreate and used later by setLeftTipVisible to construct the popup.
     */
    protected Activity activity;
    @Bind(R.id.titleBar_left_btn)
    ImageButton mLeftBtn;
    @Bind(R.id.titleBar_title)
    TextView mTitleView;
    @Bind(R.id.titleBar_right_text)
    TextView mRightText;
    @Bind(R.id.titleBar_right_btn)
    ImageButton mRightBtn;
    @Bind(R.id.titleBar_right_btn_two)
    ImageButton mRightBtnTwo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value returned by super is ignored; the layout built below is what this method
        // returns.
        super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        inflater.inflate(R.layout.titlebar, layout);
        View contentView = createContentView(inflater, container);
        // The content is added after the inflated title bar, so it sits below the bar and fills
        // the remaining space.
        layout.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Binding runs after both parts are in the layout, so the bar's ids resolve and the three
        // hooks called below can use the bound fields.
        ButterKnife.bind(this, layout);

        // All bar controls start unclickable, so taps do nothing until a setter enables that
        // control.
        mLeftBtn.setClickable(false);
        mTitleView.setClickable(false);
        mRightBtn.setClickable(false);
        mRightText.setClickable(false);
        mRightBtnTwo.setClickable(false);
        initViews();
        initData(savedInstanceState);
        setListeners();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields, so the setters' null checks make later calls do
        // nothing once the view is gone.
        ButterKnife.unbind(this);
    }

    public void setTitleResource(int resid) {
        if (mTitleView != null) {
            mTitleView.setText(resid);
        }
    }

    // 设置Title
    public void setTitleText(String text) {
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    // 想让Title有箭头的话 需要调用这个方法
    public void showTitleArrow() {
        // Besides adding the arrow, this makes the title clickable so taps reach onTitleClick.
        if (mTitleView != null) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_arrow_down);
            // / 这里必须要做设置.否则不会显示.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                    rightDrawable.getMinimumHeight());
            mTitleView.setCompoundDrawables(null, null, rightDrawable, null);
            mTitleView.setClickable(true);
        }
    }

    // 将Title的箭头隐藏掉 需要的时候调用这个方法
    protected void hideTitleArrow() {
        if (mTitleView != null) {
            // Removes the arrow and clears the background but leaves clickability as it was, so a
            // title made clickable by showTitleArrow stays clickable.
            mTitleView.setCompoundDrawables(null, null, null, null);
            mTitleView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 给左按钮设置图片资源
     */
    public void setLeftButtonImage(int resid) {
        if (mLeftBtn != null) {
            mLeftBtn.setImageResource(resid);
            mLeftBtn.setVisibility(View.VISIBLE);
            mLeftBtn.setClickable(true);
        }
    }

    /**
     * The right button and right text share one slot: showing the button hides and disables the
     * text.
     */
    public void setRightButtonImage(int resid) {
        if (mRightBtn != null) {
            mRightBtn.setImageResource(resid);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setClickable(true);

            applyRightPadding(mRightBtn);

            if (mRightText != null) {
                mRightText.setVisibility(View.GONE);
                mRightText.setClickable(false);
            }
        }
    }

    private void applyRightPadding(View view) {
        // Applies the dp2px(44) value as right padding, with zero on the other sides, to whichever
        // right control is being shown.
        ViewUtils.setPadding(view, 0, 0, DensityUtils.dp2px(44.0F), 0);
    }

    // 这个是右边的字
    public void setRightText(String text) {
        // The mirror of setRightButtonImage: showing the text hides and disables the right image
        // button.
        if (mRightText != null) {
            mRightText.setText(text);
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setClickable(true);

            applyRightPadding(mRightText);

            if (mRightBtn != null) {
                mRightBtn.setVisibility(View.GONE);
                mRightBtn.setClickable(false);
            }
        }
    }

    public void setRightButtonTwoImage(int resid) {
        // The second right button is independent of the button/text pair and gets no extra
        // padding.
        if (mRightBtnTwo != null) {
            mRightBtnTwo.setImageResource(resid);
            mRightBtnTwo.setVisibility(View.VISIBLE);
            mRightBtnTwo.setClickable(true);
        }
    }

    // 右边的文字 直接设置成RStringId
    public void setRightTextResource(int resid) {
        // Resolves the string and goes through setRightText, so the same swap with the right
        // button applies.
        setRightText(getResources().getText(resid).toString());
    }

    public abstract void initViews();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void setListeners();

    /**
     * These four hooks do nothing by default; subclasses override the ones they need.
     */
    public void onLeftClick(View view) {
    }

    public void onRightClick(View view) {
    }

    public void onTitleClick(View view) {

    }

    public void onRightBtnTwoClick(View view) {

    }


    /**
     * Registered for all five bar ids. The right text and right button both map to onRightClick,
     * since only one of them is shown at a time.
     */
    @OnClick({R.id.titleBar_right_text, R.id.titleBar_right_btn, R.id.titleBar_right_btn_two, R.id.titleBar_left_btn, R.id.titleBar_title})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBar_left_btn:
                onLeftClick(v);
                break;
            case R.id.titleBar_right_text:
            case R.id.titleBar_right_btn:
                onRightClick(v);
                break;
            case R.id.titleBar_right_btn_two:
                onRightBtnTwoClick(v);
                break;
            case R.id.titleBar_title:
                onTitleClick(v);
            default:
                break;
        }
    }

    //顯示或影藏Tip
    public void setLeftTipVisible(boolean isVisible) {

        int[] location = new int[2];
        // The screen location is read on every call but used only when the popup is first created.
        // For example, a button at x=0 with width 100 gets its tip at x=120. The popup is then
        // cached in the button's tag, so later calls reuse it without repositioning.
        mLeftBtn.getLocationOnScreen(location);
        ArrowTipPopup arrowTipPopup = (ArrowTipPopup) mLeftBtn.getTag();
        if (arrowTipPopup == null) {
            arrowTipPopup = new ArrowTipPopup(activity, mLeftBtn);
            arrowTipPopup.setPosition(location[0] + mLeftBtn.getWidth() + 20, DensityUtils.dp2px(10.0F));
            mLeftBtn.setTag(arrowTipPopup);
        }

        if (isVisible) {
            arrowTipPopup.showTip();
        } else {
            arrowTipPopup.hideTip();
        }
    }
}
