/*
 * Fills a three-row header with the activity's name, description and participant count. The rows
 * are created in inflateHeadView, which the base constructor calls, and refreshView fills them.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;

/**
 * 普通活动的头部：活动名称、介绍和参加人数。
 */
public class AmusementProfileView extends BaseAmusementProfileView {
    /**
     * These fields are assigned during the super constructor, so giving them initializers would
     * reset them to null afterwards.
     */
    private TextView nameText;
    private TextView contentText;
    private TextView countText;

    public AmusementProfileView(Context context) {
        super(context);
    }

    @Override
    protected void inflateHeadView(Context context) {
        nameText = new TextView(context);
        contentText = new TextView(context);
        countText = new TextView(context);
        addView(nameText);
        addView(contentText);
        addView(countText);
    }

    @Override
    protected void refreshView() {
        // Until setAmusementData is called there is nothing to show.
        if (activityInfo == null) {
            return;
        }
        nameText.setText(activityInfo.actName);
        contentText.setText(activityInfo.content != null ? activityInfo.content.getText() : "");
        // The count is turned into a string by concatenation before it is formatted into the
        // resource text.
        countText.setText(getResources().getString(R.string.vote_join_people_num, "" + activityInfo.candidateCount));
    }
}
