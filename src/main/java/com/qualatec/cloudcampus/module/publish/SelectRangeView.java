/*
 * Row that shows who can see a post and lets the user change it. Clicking the value opens a scope
 * chooser with request code 18, handing over the chosen positions and all class names.
 * handleResult turns the returned positions into class ids from the class store and a summary
 * text. Validation always passes, and setValues, clearDraft and setIsValidate do nothing, so the
 * only output is getSelectedClassIds.
 */
package com.qualatec.cloudcampus.module.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedScopeSetActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择范围{@link PublishItem}
 */
public class SelectRangeView extends LinearLayout implements PublishItem {

    private final String contextClassName = getContext().getClass().getSimpleName();
    private final String editContentKey = contextClassName + AccountManager.getInstance().getCurrentUserId() + "editcontentview";

    /**
     * Starts as the store's scope class ids and is cleared and refilled on each chooser result;
     * getSelectedClassIds returns this same list.
     */
    protected ArrayList<Long> selectedClassIds;
    /**
     * Null until the first chooser result, and sent to the chooser as it is.
     */
    private ArrayList<Integer> selectedPositions;
    private BasePublishActivity activity;
    private ArrayList<String> allClassNames;
    private TextView scopeLabel;
    private TextView scopeValue;
    private boolean draftFeature;

    public SelectRangeView(Context context) {
        super(context);
        initView();
    }

    public SelectRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 手动添加标题和可见范围的TextView，点击范围时打开范围选择页
     */
    private void initView() {
        if(!(getContext() instanceof BasePublishActivity)){
            throw new RuntimeException("请以BasePublishActivity作为Activity的基类");
        }
        activity = (BasePublishActivity) getContext();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        scopeLabel = new TextView(getContext());
        scopeLabel.setText("谁可以看");
        scopeLabel.setTextColor(Color.BLACK);
        scopeLabel.setTextSize(16f);
        addView(scopeLabel, params);

        // Zero width with weight 1 lets the value take all the width left of the label,
        // right-aligned and cut with an ellipsis on one line.
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        scopeValue = new TextView(getContext());
        scopeValue.setTextSize(15);
        scopeValue.setGravity(Gravity.RIGHT);
        scopeValue.setSingleLine();
        scopeValue.setText("全校师生");
        scopeValue.setEllipsize(TextUtils.TruncateAt.END);
        scopeValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.g_right, 0);
        scopeValue.setCompoundDrawablePadding(DimenUtils.dip2px(5.0f));
        addView(scopeValue, params);

        // Names are read once here and reused to label the chosen positions.
        allClassNames = ClassListStore.getInstance().getClassNames();
        selectedClassIds = ClassListStore.getInstance().getScopeClassIds();

        scopeValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEvent.ISSUE_SCOPE_CLICKED.sendEvent();
                Intent intent = new Intent(activity, FeedScopeSetActivity.class);
                intent.putIntegerArrayListExtra("chooseClassPos", selectedPositions);
                intent.putStringArrayListExtra("allClasses", allClassNames);
                // 18 must equal the code in getRequestCode so that the result reaches
                // handleResult.
                activity.startActivityForResult(intent, 18);
            }
        });
    }

    /**
     * 当设置有多个监听返回码时，放在数组中返回，Activity会分别调用{@link #handleResult(int, int, Intent)}
     */
    @Override
    public int[] getRequestCode() {
        return new int[]{18};
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Without data the previous selection stays.
        if(data == null){
            return;
        }
        selectedPositions = data.getIntegerArrayListExtra("chooseClassPos");
        // Cleared before the reply is read so the new selection replaces the old one.
        selectedClassIds.clear();
        // A reply without positions leaves no class ids and shows the whole-school text.
        if(selectedPositions == null){
            scopeValue.setText("全校师生");
        } else {
            List<Long> classes = ClassListStore.getInstance().getClassIds();
            final int size = selectedPositions.size();
            if (size == 0) {
                selectedClassIds.add(classes.get(0));
                //选择我的班级，默认取staffs的第一个班级
                scopeValue.setText("我的班级");
            } else {
                StringBuilder sb = new StringBuilder();
                // Positions beyond the store's class list are skipped. A separator follows every
                // name except the one whose position equals the last selected position, so names
                // [A,B,C] with positions [0,2] give A、C.
                for (int i : selectedPositions) {
                    if (CollectionUtils.isNotEmpty(classes) && classes.size() > i) {
                        selectedClassIds.add(classes.get(i));
                        sb.append(allClassNames.get(i));
                        if(i != selectedPositions.get(size - 1)){
                            sb.append("、");
                        }
                    }
                }
                // Compares the number of chosen positions with the number of class names; when
                // they match, the all-classes text replaces the joined names.
                if(selectedPositions.size() == allClassNames.size()) {
                    scopeValue.setText("全部班级师生");
                }else {
                    scopeValue.setText(sb.toString());
                }
            }


        }
    }

    /**
     * validate always passes and getIsValidate always returns false.
     */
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
        this.draftFeature = draftFeature;
    }

    @Override
    public void clearDraft() {
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<Long> getSelectedClassIds() {
        return selectedClassIds;
    }
}
