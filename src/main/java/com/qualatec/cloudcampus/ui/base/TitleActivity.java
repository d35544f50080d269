/*
 * Base activity with a custom toolbar made of a centred title view, a left ActionMenuView and the
 * toolbar's own right menu. onCreate finds these views, stores their menu items, registers this
 * activity as click and menu listener, then calls the subclass's onInitTitle, where the setters
 * below choose which items show. The left and right slots each hold either an icon button or a
 * text button, and showing one hides the other. Clicks are routed to onLeftClick, onRightClick,
 * onRightBtnTwoClick, onLeftCloseClick and onTitleClick for subclasses to override. When launched
 * with enter_type Splash, leaving the screen also opens the main activity.
 */
package com.qualatec.cloudcampus.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualatec.appframework.utils.ClickUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.view.badge.BadgeView;

public abstract class TitleActivity extends BaseActivity implements ActionMenuView.OnMenuItemClickListener,
        Toolbar.OnMenuItemClickListener, View.OnClickListener {

    protected Toolbar toolbar;
    // 标题
    protected TextView mTitleView;
    // 导航按钮
    protected MenuItem mLeftBtn;
    protected MenuItem mLeftText;
    protected MenuItem mLeftCloseView;
    // 右部按钮
    protected MenuItem mRightBtn;
    protected MenuItem mRightText;
    // 右部按钮(图片型)
    protected MenuItem mRightBtnTwo;

    /**
     * Set in onCreate when the launching intent's enter_type extra equals Splash; back, left and
     * close actions then also start the main activity.
     */
    private boolean fromSplash ;

    // 初始化标题栏
    protected abstract void onInitTitle();

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getRootView();
        // Without a root view the toolbar is never set up: every field above stays null and
        // onInitTitle is not called.
        if (rootView == null)
            return;

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mTitleView = (TextView) rootView.findViewById(R.id.toolbar_title);
        mTitleView.setOnClickListener(this);
        // Clears the toolbar's built-in title so only mTitleView's text appears.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.menu_toolbar_right);
        toolbar.setOnMenuItemClickListener(this);

        ActionMenuView actionMenuView = (ActionMenuView) rootView.findViewById(R.id.action_menu_view);
        // The left items live in a separate ActionMenuView, not the toolbar menu, and share the
        // same menu-item listener.
        getMenuInflater().inflate(R.menu.menu_toolbar_left, actionMenuView.getMenu());
        actionMenuView.setOnMenuItemClickListener(this);
        mLeftBtn = actionMenuView.getMenu().findItem(R.id.left_back_btn);
        // Items shown as action views do not raise menu-item clicks, so their views get this
        // activity as a plain click listener and onClick dispatches by view id.
        mLeftBtn.getActionView().setOnClickListener(this);
        mLeftText = actionMenuView.getMenu().findItem(R.id.left_text_btn);
        mLeftText.getActionView().setOnClickListener(this);
        mLeftCloseView = actionMenuView.getMenu().findItem(R.id.left_close_btn);

        mRightBtn = toolbar.getMenu().findItem(R.id.right_btn);
        mRightText = toolbar.getMenu().findItem(R.id.right_text_btn);
        mRightText.getActionView().setOnClickListener(this);
        mRightBtnTwo = toolbar.getMenu().findItem(R.id.right_spare_btn);

        // Runs after every item is looked up, so subclass setters see the fields filled in.
        onInitTitle();

        if(getIntent() != null && getIntent().hasExtra("enter_type")){
            String from = getIntent().getStringExtra("enter_type");
            // Coming from splash also turns off swipe-back, which leaves the back, left and close
            // actions, and each of them opens the main activity first.
            if(from != null && from.equals("Splash")){
                fromSplash = true;
                setSwipeBackEnable(false);
            }
        }
    }

    @Override
    public void onInitView() {
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    // 设置标题
    public void setTitleID(int id) {
        if (mTitleView != null) {
            mTitleView.setText(id);
        }
    }

    public void setTitleText(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    // 切换按钮（向下的箭头）
    public void enableTitleBtn() {
        if (mTitleView != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_grey_expandable_arrow_down);
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTitleView.setCompoundDrawables(null, null, drawable, null);
            mTitleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleView.setClickable(true);
        }
    }

    protected void clickableTitleCenter() {
        if (mTitleView != null) {
            mTitleView.setClickable(true);
        }
    }

    // 左边按钮图标
    public void setLeftBtn(int id) {
        if (mLeftBtn != null) {
            ((ImageButton)mLeftBtn.getActionView()).setImageResource(id);

            // Replaces the listener set in onCreate with one that calls onLeftClick directly,
            // which has the same result as going through onClick.
            mLeftBtn.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick(v);
                }
            });
            mLeftBtn.setVisible(true);
            mLeftBtn.setEnabled(true);

            // The left icon and left text share one slot; showing the icon hides the text, and
            // setLeftText does the reverse.
            if (mLeftText != null) {
                mLeftText.setVisible(false);
                mLeftText.setEnabled(false);
            }
        }
    }

    // 设置返回按钮图标
    public void setBackBtn() {
        setLeftBtn(R.drawable.ic_titlebar_back);
    }


    public void setLeftCloseBtn(boolean isVisible) {
        // No null check here; call only after onCreate has found the toolbar views.
        mLeftCloseView.setVisible(isVisible);
        mLeftCloseView.setEnabled(isVisible);
    }

    // 左边按钮文字
    public void setLeftText(String txt) {
        if (mLeftText != null) {
            TextView titleView = (TextView) mLeftText.getActionView();
            titleView.setText(txt);
            titleView.setClickable(true);

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick(v);
                }
            });

            mLeftText.setVisible(true);
            mLeftText.setEnabled(true);

            if (mLeftBtn != null) {
                mLeftBtn.setVisible(false);
                mLeftBtn.setEnabled(false);
            }
        }
    }

    public void setLeftText(int id) {
        String txt = getResources().getText(id).toString();
        setLeftText(txt);
    }

    // 右边面板
    public void setRightBtn(@DrawableRes int id, String txt) {
        if (mRightBtn != null) {
            // With text, the item is an ordinary menu entry showing icon and title, and its clicks
            // come through onMenuItemClick; without text, a custom image button is installed whose
            // clicks come through onClick.
            if(StringUtils.isNotEmpty(txt)){
                mRightBtn.setIcon(id);
                mRightBtn.setTitle(txt);
            }else{
                mRightBtn.setActionView(R.layout.menu_layout_image_btn);
                ImageButton btn = (ImageButton) mRightBtn.getActionView();
                btn.setImageResource(id);
                btn.setOnClickListener(this);
            }
            mRightBtn.setVisible(true);
            mRightBtn.setEnabled(true);

            // Showing the right button hides the right text; setRightText does the reverse.
            if (mRightText != null) {
                mRightText.setVisible(false);
                mRightText.setEnabled(false);
            }
        }
    }

    public void setRightBtn(@DrawableRes int id, int txtId) {
        setRightBtn(id, getString(txtId));
    }

    public void setRightBtn(@DrawableRes int id) {
        // Null text selects the image-button form.
        setRightBtn(id,null);
    }

    public void showRightBtn(boolean show){
        mRightBtn.setVisible(show);
        mRightBtn.setEnabled(show);
    }

    public void setRightText(String text) {
        if (mRightText != null) {
            TextView rightTxt = (TextView) mRightText.getActionView();
            rightTxt.setText(text);
            rightTxt.setClickable(true);

            // Replaces the onCreate listener, so clicks call onRightClick directly and skip the
            // fast-click check in onClick.
            rightTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick(v);
                }
            });

            mRightText.setVisible(true);
            mRightText.setEnabled(true);

            if (mRightBtn != null) {
                mRightBtn.setVisible(false);
                mRightBtn.setEnabled(false);
            }
        }
    }

    public void setRightText(int id) {
        String txt = getResources().getText(id).toString();
        setRightText(txt);
    }

    /**
     * 第二个右边面板
     */
    public void setRightBtnTwo(boolean show){
        mRightBtnTwo.setVisible(show);
        mRightBtnTwo.setEnabled(show);
    }
    public void setRightBtnTwoRes(@DrawableRes int id, String text){
        // Same two forms as setRightBtn, but showing this item leaves the other right items as
        // they are.
        if (mRightBtnTwo != null) {
            if(StringUtils.isNotEmpty(text)){
                mRightBtnTwo.setIcon(id);
                mRightBtnTwo.setTitle(text);
            }else{
                mRightBtnTwo.setActionView(R.layout.menu_layout_image_btn);
                ImageButton btn = (ImageButton) mRightBtnTwo.getActionView();
                btn.setImageResource(id);
                btn.setOnClickListener(this);
            }
            mRightBtnTwo.setVisible(true);
            mRightBtnTwo.setEnabled(true);
        }
    }

    public void setRightBtnTwoRes(@DrawableRes int id, int txtId){
        setRightBtnTwoRes(id,getString(txtId));
    }

    public void setRightBtnTwoRes(@DrawableRes int id){
        setRightBtnTwoRes(id,null);
    }

    // 设置右边按钮是否可用
    protected void clickableRightText(boolean clickable) {
        if (mRightText != null) {
            mRightText.setEnabled(clickable);
            TextView title = (TextView) mRightText.getActionView();
            title.setEnabled(clickable);
            // Enabled text uses the primary colour and disabled text uses grey; both the menu item
            // and its view are toggled.
            int color = clickable ? getResources().getColor(R.color.primary) : getResources().getColor(R.color.text_grey);
            title.setTextColor(color);
        }
    }

    public void setRightBtnRedot(boolean isShow) {
        int[] location = new int[2];
        // Only the image-button form of the right button has an action view, so in the
        // icon-and-title form this does nothing.
        if (mRightBtn.getActionView() == null)
            return;
        mRightBtn.getActionView().getLocationOnScreen(location);
        // The badge is cached in the action view's tag, so it is created once and later calls only
        // show or hide it.
        BadgeView badgeView = (BadgeView) mRightBtn.getActionView().getTag();
        if (badgeView == null) {
            badgeView = new BadgeView(this, mRightBtn.getActionView());
            // The horizontal margin is the view's screen x plus its width plus 20, e.g. x 960 and
            // width 96 give 1076; it is computed only when the badge is first made.
            badgeView.setBadgeMargin(location[0]+ mRightBtn.getActionView().getWidth()+ 20,
                    DimenUtils.dp2px(10.0F));
            mRightBtn.getActionView().setTag(badgeView);
        }
        if (isShow) {
            badgeView.show();
        } else {
            badgeView.hide();
        }

    }

    public void setRightTextColor(int color) {
        TextView title = (TextView) mRightText.getActionView();
        title.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        TextView title = (TextView) mLeftText.getActionView();
        title.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    // 左边按钮点击
    public void onLeftClick(View view) {
        if(fromSplash){
            // finish runs either way; from splash, the main activity is started before this screen
            // closes.
            backToMain();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if(fromSplash){
            backToMain();
        }
        // Same splash handling as onLeftClick, then the default back behaviour.
        super.onBackPressed();
    }

    private void backToMain(){
        ActivityNavigator.startMainActivity(this, "main");
    }

    public void onLeftCloseClick(View view) {
        if(fromSplash){
            backToMain();
        }
        finish();
    }

    // 右边按钮点击
    public void onRightClick(View view) {
    }

    // 标题点击
    public void onTitleClick(View view) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.left_close_btn:
                onLeftCloseClick(item.getActionView());
                break;
            case R.id.right_btn:
                // Right-button taps are throttled by ClickUtils.isNotFastClick; the close and
                // spare buttons are not.
                if (ClickUtils.isNotFastClick()) {
                    onRightClick(item.getActionView());
                }
                break;
            case R.id.right_spare_btn:
                onRightBtnTwoClick(item.getActionView());
                break;
        }
        // Always reports the click as handled, including for ids not listed.
        return true;
    }

    public void onRightBtnTwoClick(View view) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_title:
                onTitleClick(v);
                break;
            // Both left views call onLeftClick, so an icon or text in the left slot behaves the
            // same.
            case R.id.left_back_btn:
            case R.id.left_text_btn:
                onLeftClick(v);
                break;
            case R.id.right_text_btn:
            case R.id.right_btn:
                // Same fast-click throttle as the menu path in onMenuItemClick.
                if (ClickUtils.isNotFastClick()) {
                    onRightClick(v);
                }
                break;
            case R.id.right_spare_btn:
                onRightBtnTwoClick(v);
                break;
        }
    }
}
