package com.microquation.linkedme.android.c;

import android.support.annotation.Nullable;

import com.microquation.linkedme.android.f.LinkResponse;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

/**
 * 链接解析后被调用的回调接口类。
 */
public interface LinkCallback {
    /**
     * 链接解析后触发此方法，相关的元数据将被传递
     *
     * @param universalObject LMUniversalObject源对象，可能为空
     * @param linkProperties  LinkProperties标识出链接的来源，可能为空
     * @param linkResponse    链接的错误信息，可能为空
     */
    void onLinkResolved(@Nullable LMUniversalObject universalObject, @Nullable LinkProperties linkProperties, @Nullable LinkResponse linkResponse);
}
