/*
 * Inherits everything from AmusementProfileView and changes nothing.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;

/**
 * 问答活动的头部，显示与普通活动相同的名称、介绍和人数。
 */
public class AmusementQuestionView extends AmusementProfileView {

    public AmusementQuestionView(Context context) {
        super(context);
    }
}
