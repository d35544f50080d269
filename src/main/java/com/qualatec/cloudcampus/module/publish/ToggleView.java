/*
 * Row with a tip label and a switch; by default the label offers timed sending. Its only state is
 * the switch, which setCheck sets and isChecked reads. It reports no request codes, always
 * validates, and ignores values, drafts and validity flags.
 */
package com.qualatec.cloudcampus.module.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.view.togglebutton.SwitchButton;

/**
 * 支持开关切换{@link PublishItem}
 */
public class ToggleView extends LinearLayout implements PublishItem {

    private TextView tipView;
    private SwitchButton switchButton;

    public ToggleView(Context context) {
        super(context);
        initView();
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 手动添加提示文字和开关
     */
    private void initView() {
        // Horizontal layout with the label weighted 1 at zero width, so the switch keeps its own
        // size at the end and the label takes the rest.
        setOrientation(HORIZONTAL);
        tipView = new TextView(getContext());
        tipView.setTextSize(16.0f);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        tipView.setText("定时发送");
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        addView(tipView, params);

        switchButton = new SwitchButton(getContext());
        // Recolors the drawable the switch uses for its on state; the cast throws
        // ClassCastException if that drawable is not a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable)switchButton.getConfiguration().getOnDrawable();
        int color = 0xff4cd864;
        gradientDrawable.setColor(color);
        addView(switchButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 当设置有多个监听返回码时，放在数组中返回，Activity会分别调用{@link #handleResult(int, int, Intent)}
     */
    @Override
    public int[] getRequestCode() {
        // An empty array: this item asks for no activity results.
        return new int[0];
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public boolean getIsValidate() {
        return false;
    }

    @Override
    public void setIsValidate(boolean isValidate) {
    }

    @Override
    public String getValidateErrorText() {
        return null;
    }

    @Override
    public void setValues(Object... values) {
    }

    @Override
    public void setDraftFeature(boolean draftFeature) {

    }

    @Override
    public void clearDraft() {}

    /**
     * Reads the switch directly, so the value is whatever the user last toggled or setCheck last
     * set.
     */
    public boolean isChecked(){
        return switchButton.isChecked();
    }

    public void setTipText(String tip){
        tipView.setText(tip);
    }

    public void setCheck(boolean isCheck){
        switchButton.setChecked(isCheck);
    }
}
