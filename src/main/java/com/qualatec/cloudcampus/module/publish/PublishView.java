package com.qualatec.cloudcampus.module.publish;

import android.content.Intent;

/**
 * 发布页面中的一个输入部件（文字、图片等）。BasePublishActivity按它声明的请求码转交
 * onActivityResult，发布前逐个校验，发布后清除草稿。
 */
public interface PublishView {
    /** 本部件处理的请求码 */
    int[] getRequestCode();

    void handleResult(int requestCode, int resultCode, Intent data);

    /** 内容是否有效 */
    boolean validate();

    void setIsValidate(boolean isValidate);

    /** 发布前是否需要校验 */
    boolean getIsValidate();

    String getValidateErrorText();

    void setValues(Object... values);

    void setDraftFeature(boolean draftFeature);

    void clearDraft();
}
