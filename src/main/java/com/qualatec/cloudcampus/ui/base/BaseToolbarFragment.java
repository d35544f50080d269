/*
 * Base for fragments with a toolbar. onCreateView stacks the toolbar layout above a
 * StatefulFrameLayout holding the subclass body, then runs initToolbar, ButterKnife binding,
 * initAdapter, initEmptyView, initViews and loadData in that order. initToolbar finds the title,
 * the left back and text buttons, the right icon and text buttons and a spare button; the setters
 * show one left or right variant and hide its partner. Clicks from menu items and action views are
 * routed to onLeftClick, onRightClick, onTitleClick and onRightBtnTwoClick, with right clicks
 * filtered by ClickUtils.isValidClick. The inherited state methods act on the content frame, so
 * the toolbar stays visible.
 */
package com.qualatec.cloudcampus.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.appframework.utils.ClickUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.view.StatefulFrameLayout;
import com.qualatec.cloudcampus.view.badge.BadgeView;

/**
 * 带有toolbar功能的Fragment
 *
 */
public abstract class BaseToolbarFragment extends BaseFragment implements ActionMenuView.OnMenuItemClickListener, Toolbar
        .OnMenuItemClickListener, View.OnClickListener {

    public Toolbar toolbar;
    // 内容视图
    StatefulFrameLayout contentFrame;
    // 标题文字
    private TextView titleView;
    // 左上角按钮
    private MenuItem leftBackItem;
    private MenuItem leftTextItem;
    // 右上角按钮
    private MenuItem rightItem;
    private MenuItem rightTextItem;
    /**
     * A second right-hand item, dispatched to onRightBtnTwoClick without the click-interval
     * filter.
     */
    private MenuItem spareItem;

    /**
     * 根视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A vertical root: the toolbar inflated into it comes first and the content frame follows.
        mRootView = new LinearLayout(mContext);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((LinearLayout) mRootView).setOrientation(LinearLayout.VERTICAL);
        // toolbar
        inflater.inflate(R.layout.toolbar_layout, mRootView);
        // 内容view
        contentFrame = new StatefulFrameLayout(mContext);
        View bodyView = createBodyView(inflater);
        contentFrame.addView(bodyView);
        // -1 is MATCH_PARENT for width and height, so the content frame takes the space below the
        // toolbar.
        mRootView.addView(contentFrame, -1, -1);
        // initToolbar runs before initViews and loadData so subclasses can call setTitle and the
        // button setters there; before it, the null-checking setters find no items and do nothing.
        initToolbar();
        ButterKnife.bind(this, mRootView);
        initAdapter(savedInstanceState);
        initEmptyView(getStatefulFrameLayout());
        initViews();
        // loadData runs during view creation, so it runs again each time the view is recreated.
        loadData();
        return mRootView;
    }

    protected void initToolbar()
    {
        // Every view and menu id looked up here must exist in the toolbar and menu resources,
        // because the results are used without null checks.
        toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        titleView = (TextView) mRootView.findViewById(R.id.toolbar_title);
        titleView.setOnClickListener(this);

        // An empty built-in title keeps the toolbar's own title from showing next to the custom
        // title view.
        toolbar.setTitle("");
        // toolbar右菜单
        toolbar.inflateMenu(R.menu.menu_toolbar_right);
        toolbar.setOnMenuItemClickListener(this);

        // toolbar左边定义好的按钮
        ActionMenuView actionMenuView = (ActionMenuView) mRootView.findViewById(R.id.action_menu_view);
        // The left buttons live in a separate ActionMenuView filled from their own menu resource,
        // so that view gets its own click listener.
        mContext.getMenuInflater().inflate(R.menu.menu_toolbar_left, actionMenuView.getMenu());
        actionMenuView.setOnMenuItemClickListener(this);
        leftBackItem = actionMenuView.getMenu().findItem(R.id.left_back_btn);
        // Left buttons are action views, so their clicks arrive through onClick and not
        // onMenuItemClick.
        leftBackItem.getActionView().setOnClickListener(this);
        leftTextItem = actionMenuView.getMenu().findItem(R.id.left_text_btn);
        leftTextItem.getActionView().setOnClickListener(this);

        // rightItem gets no listener here. In its icon/title form it is clicked via
        // onMenuItemClick, while setRightButton wires onClick to the image action view it creates.
        rightItem = toolbar.getMenu().findItem(R.id.right_btn);
        // 文字按钮是定义在右菜单里面的
        rightTextItem = toolbar.getMenu().findItem(R.id.right_text_btn);
        rightTextItem.getActionView().setOnClickListener(this);
        spareItem = toolbar.getMenu().findItem(R.id.right_spare_btn);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Not used, because onCreateView is overridden and builds the body from createBodyView.
        return null;
    }

    /**
     * 创建内容视图
     */
    protected abstract View createBodyView(LayoutInflater inflater);

    /**
     * 有必要的话实现这个方法来加载数据
     */
    public abstract void loadData();

    public abstract void initAdapter(Bundle savedInstanceState);

    public abstract void initViews();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the views are destroyed.
        ButterKnife.unbind(this);
    }

    public void setTitle(int titleRes) {
        if (titleView != null) {
            titleView.setText(titleRes);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 显示标题的向下箭头
     */
    public void showTitleArrow() {
        if (titleView != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
            // setCompoundDrawables needs explicit bounds; here the arrow is drawn at its minimum
            // size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
            // Making the title clickable lets its existing listener reach onTitleClick.
            titleView.setClickable(true);
        }

    }

    public void setBackIcon(int resId) {
        if (leftBackItem != null) {
            ((ImageButton) leftBackItem.getActionView()).setImageResource(resId);
            leftBackItem.setVisible(true);
            leftBackItem.setEnabled(true);
            if (leftTextItem != null) {
                leftTextItem.setVisible(false);
                leftTextItem.setEnabled(false);
            }
        }
    }

    /**
     * 显示左上角返回按钮。默认会隐藏文字按钮
     */
    public void showBackButton() {
        setBackIcon(R.drawable.ic_titlebar_back);
    }

    public void setRightButton(@DrawableRes int resId, String text) {
        if (rightItem != null) {
            // With text, the item shows as a menu icon with a title. Without text, it gets an
            // ImageButton action view wired to onClick; for example, setRightButton(icon) passes
            // null and takes the second branch.
            if (StringUtils.isNotEmpty(text)) {
                rightItem.setIcon(resId);
                rightItem.setTitle(text);
            } else {
                // setActionView replaces any earlier action view, so every call installs a fresh
                // button.
                rightItem.setActionView(R.layout.menu_layout_image_btn);
                ImageButton imageBtn = (ImageButton) rightItem.getActionView();
                imageBtn.setImageResource(resId);
                imageBtn.setOnClickListener(this);
            }
            rightItem.setVisible(true);
            rightItem.setEnabled(true);
            // 隐藏文字菜单
            if (rightTextItem != null) {
                rightTextItem.setVisible(false);
                rightTextItem.setEnabled(false);
            }
        }
    }

    public void setRightButton(@DrawableRes int resId, int textRes) {
        this.setRightButton(resId, getString(textRes));
    }

    public void setRightButton(@DrawableRes int resId) {
        this.setRightButton(resId, null);
    }

    public void setRightButtonVisible(boolean visible){
        // Requires initToolbar to have run, since rightItem is used directly.
        rightItem.setVisible(visible);
        rightItem.setEnabled(visible);
    }

    public void setRightTextButton(String title) {
        if (rightTextItem != null) {
            TextView textView = (TextView) rightTextItem.getActionView();
            textView.setText(title);
            textView.setClickable(true);
            rightTextItem.setVisible(true);
            rightTextItem.setEnabled(true);
            // 隐藏图片菜单
            if (rightItem != null) {
                // The text and icon right buttons exclude each other; showing one hides the other.
                rightItem.setVisible(false);
                rightItem.setEnabled(false);
            }
        }
    }

    public void setSpareButton(@DrawableRes int resId, String text) {
        if (spareItem != null) {
            // Same two forms as setRightButton, but the spare item appears next to the right
            // button without hiding it.
            if (StringUtils.isNotEmpty(text)) {
                spareItem.setIcon(resId);
                spareItem.setTitle(text);
            } else {
                spareItem.setActionView(R.layout.menu_layout_image_btn);
                ImageButton imageBtn = (ImageButton) spareItem.getActionView();
                imageBtn.setImageResource(resId);
                imageBtn.setOnClickListener(this);
            }
            spareItem.setVisible(true);
            spareItem.setEnabled(true);
        }
    }

    public void setSpareButton(@DrawableRes int resId, int textRes) {
        this.setSpareButton(resId, getString(textRes));
    }

    public void setSpareButton(@DrawableRes int resId) {
        this.setSpareButton(resId, null);
    }

    public void setRightTextButton(int titleRes) {
        // getText followed by toString drops any styling in the string resource.
        this.setRightTextButton(getResources().getText(titleRes).toString());
    }

    /**
     * 右上角文本按钮是否可用
     */
    protected void setRightTextEnabled(boolean enabled) {
        if (rightTextItem != null) {
            rightTextItem.setEnabled(enabled);
            TextView textView = (TextView) rightTextItem.getActionView();
            textView.setEnabled(enabled);
            // The colour follows the state: primary when enabled, grey when disabled.
            textView.setTextColor(enabled ? getResources().getColor(R.color.primary)
                    : getResources().getColor(R.color.text_grey));
        }
    }

    /**
     * Click hooks for subclasses; by default they ignore clicks.
     */
    public void onLeftClick(View view) {
    }

    public void onRightClick(View view) {
    }

    public void onTitleClick(View view) {
    }

    public void onRightBtnTwoClick(View view) {
    }

    @Override
    public StatefulFrameLayout getStatefulFrameLayout() {
        // Overrides BaseFragment so loading, empty, error and content states replace only the body
        // below the toolbar.
        return contentFrame;
    }

    protected void enableTitleClick() {
        if (titleView != null) {
            titleView.setClickable(true);
        }
    }

    /**
     * 需要再导航左侧显示小红点.
     */
    public void showBadge(boolean isShow) {
        int[] location = new int[2];
        leftBackItem.getActionView().getLocationOnScreen(location);
        BadgeView badgeView = (BadgeView) leftBackItem.getActionView().getTag();
        // The badge is cached in the back button's tag, so the margin from this call's position
        // and width is applied only when the badge is first created.
        if (badgeView == null) {
            badgeView = new BadgeView(mContext, leftBackItem.getActionView());
            // The horizontal margin is the back button's screen x plus its width plus 20; for
            // example, x 0 and width 48 give 68. The vertical margin is 10 dp converted to pixels.
            badgeView.setBadgeMargin(location[0] + leftBackItem.getActionView().getWidth() + 20, DimenUtils.dp2px(10.0F));
            leftBackItem.getActionView().setTag(badgeView);
        }
        if (isShow)
            badgeView.show();
        else
            badgeView.hide();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the spare and right icon items act here; true is returned for every id, so other
        // items are consumed without action.
        switch (item.getItemId()) {
            case R.id.right_spare_btn:
                onRightBtnTwoClick(item.getActionView());
                break;
            case R.id.right_btn:
                // 点击时间太短
                if (ClickUtils.isValidClick()) {
                    onRightClick(item.getActionView());
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Handles action-view clicks. The left back and text buttons share onLeftClick, and the
        // right text and image buttons share onRightClick behind the same tap filter.
        switch (view.getId()) {
            case R.id.toolbar_title:
                onTitleClick(view);
                break;
            case R.id.left_back_btn:
            case R.id.left_text_btn:
                onLeftClick(view);
                break;
            case R.id.right_text_btn:
            case R.id.right_btn:
                // 点击时间太短
                if (ClickUtils.isValidClick()) {
                    onRightClick(view);
                }
                break;
            case R.id.right_spare_btn:
                onRightBtnTwoClick(view);
                break;
        }

    }

}
