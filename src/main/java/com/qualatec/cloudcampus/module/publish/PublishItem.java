/*
 * Contract for a publishable form item: it names the request codes whose activity results it
 * takes, handles them in handleResult, and reports through validate and an error text whether its
 * input passes. It also accepts values and draft switches from its host.
 */
package com.qualatec.cloudcampus.module.publish;

import android.content.Intent;

/**
 * 可发布的子view，如{@link SelectRangeView}，{@link EditContentView}
 * 实现此接口并在布局文件中以声明的方式填加至Activity{@link BasePublishActivity}中
 */
public interface PublishItem extends PublishView {
    int MODE_NONE = 0;
    int MODE_ALT = 1;

    boolean getIsValidate();

    void setIsValidate(boolean isValidate);

    /**
     * 回调事件的返回码
     */
    int[] getRequestCode();

    /**
     * 处理Activity回调事件
     */
    void handleResult(int requestCode, int resultCode, Intent data);

    /**
     * 验证，通过则返回true
     */
    boolean validate();

    String getValidateErrorText();

    /**
     * 设置item的值，用于设置草稿或最近一次发送的内容
     */
    void setValues(Object... values);

    /**
     * 设置是否开启草稿功能
     */
    void setDraftFeature(boolean draftFeature);

    /**
     * 清空草稿
     */
    void clearDraft();

}
