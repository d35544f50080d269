package com.qualatec.cloudcampus.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.publish.AddImageView;
import com.qualatec.cloudcampus.module.publish.SelectClassView;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版发布页面基类（动态、作业、通知，ui/*）：在 module.publish 的发布页面上给出文字输入框 contentEdit、
 * 已选图片 pictures、已选班级 classIds 和勾选框 confirmCheckBox。
 * 子类在 initData 中读取参数，在 initTitleBar 中设置标题栏，在 initView 中设置表单，发布由子类经 ChoiceDialog 完成。
 * getPublishType 为 0 时是不选收件班级的动态表单，否则是带收件班级的表单。
 */
public abstract class BasePublishActivity extends com.qualatec.cloudcampus.module.publish.BasePublishActivity
        implements CompoundButton.OnCheckedChangeListener {

    protected EditText contentEdit;

    /**
     * 已选图片的本地路径，与图片表格共用一个列表
     */
    protected List<String> pictures = new ArrayList<String>();

    /**
     * 已选的收件班级，与班级选择共用一个列表
     */
    protected List<Long> classIds = new ArrayList<Long>();

    protected CheckBox confirmCheckBox;

    private AddImageView imageView;
    private SelectClassView classView;
    private Bundle savedState;

    @Override
    public int getPublishLayoutId() {
        return getPublishType() == 0 ? R.layout.activity_publish_feed : R.layout.activity_publish_homework;
    }

    @Override
    public void onInitData(Bundle bundle) {
        super.onInitData(bundle);
        savedState = bundle;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        contentEdit = (EditText) findViewById(R.id.edit_publish_content);
        imageView = (AddImageView) findViewById(R.id.gridView_publish_photo);
        classView = (SelectClassView) findViewById(R.id.rl_publish_selectClass);
        syncSelection();

        LinearLayout container = (LinearLayout) findViewById(R.id.ll_publish_contentView);
        confirmCheckBox = new CheckBox(this);
        container.addView(confirmCheckBox);
        String tip = getPublishTip();
        if (tip != null) {
            TextView tipView = new TextView(this);
            tipView.setText(tip);
            container.addView(tipView);
        }
        initData(savedState);
    }

    @Override
    protected void onInitTitle() {
        initTitleBar();
        initView();
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initTitleBar() {
        setBackBtn();
    }

    /**
     * 按子类的设置初始化表单：提示文字、默认内容、模板和勾选框
     */
    public void initView() {
        String hint = getHintText();
        if (hint != null) {
            setContentHint(hint);
        }
        String content = getDefaultContent();
        if (content != null) {
            contentEdit.setText(content);
        }
        if (Boolean.TRUE.equals(isTemplateEnabled())) {
            loadTemplate();
        }
        confirmCheckBox.setChecked(true);
        confirmCheckBox.setOnCheckedChangeListener(this);
        confirmCheckBox.setVisibility(Boolean.TRUE.equals(isReceiptEnabled()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        syncSelection();
        onImagesChanged();
    }

    // 图片表格和班级选择在选择结果返回时可能换成新的列表
    private void syncSelection() {
        if (imageView != null) {
            pictures = imageView.getBitmapUrls();
        }
        if (classView != null) {
            classIds = classView.getSelectedClassIds();
        }
    }

    /**
     * 旧版页面不经 module.publish 的校验发布，发布由子类的 onRightClick 发起
     */
    @Override
    public void publish() {
    }

    public void setContentHint(String hint) {
        contentEdit.setHint(hint);
    }

    public String getContentText() {
        return contentEdit.getText().toString();
    }

    public boolean isTextEntered() {
        return contentEdit.getText().toString().trim().length() > 0;
    }

    public boolean isImageSelected() {
        return pictures != null && pictures.size() > 0;
    }

    public void onImagesChanged() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    public int getPublishType() {
        return 0;
    }

    public String getHintText() {
        return null;
    }

    public String getDefaultContent() {
        return null;
    }

    public Boolean isTemplateEnabled() {
        return false;
    }

    public void loadTemplate() {
    }

    public Boolean isReceiptEnabled() {
        return false;
    }

    public boolean isSyncEnabled() {
        return false;
    }

    public String getPublishTip() {
        return null;
    }
}
