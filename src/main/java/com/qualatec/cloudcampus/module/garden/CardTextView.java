/*
 * Shows up to three small badge-styled labels in a horizontal row. The labels are created once in
 * initViews and reused by setTexts. For an empty list, setTexts hides the whole row. Otherwise it
 * shows one, two or three labels, fills them in list order and hides the unused ones. Both
 * constructors build the same three TextViews.
 */
package com.qualatec.cloudcampus.module.garden;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.DimenUtils;

import java.util.List;

public class CardTextView extends LinearLayout {

    public CardTextView(Context context) {
        super(context);
        initViews();

    }

    public CardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        setOrientation(HORIZONTAL);

        // setTexts addresses these children by index 0 to 2, so it depends on exactly three being
        // created here and on nothing else being added to this layout.
        for (int i = 0; i < 3; i++) {
            TextView tv = new TextView(getContext());
            LayoutParams tvLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 7dp right margin spaces the badges apart, and the 2dp padding on every side
            // keeps the text off the badge background's edge.
            tvLp.setMargins(0, 0, DimenUtils.dp2px(7.0F), 0);
            tvLp.gravity = Gravity.CENTER_VERTICAL;
            tv.setLayoutParams(tvLp);
            tv.setBackgroundResource(R.drawable.gardener_rank_card_bg);
            tv.setTextColor(getResources().getColor(R.color.gardener_rank_card_color));
            tv.setTextSize(9);
            tv.setSingleLine(true);
            tv.setPadding(DimenUtils.dp2px(2.0F), DimenUtils.dp2px(2.0F), DimenUtils.dp2px(2.0F), DimenUtils.dp2px(2.0F));
            addView(tv);
        }
    }

    public void setTexts(List<String> texts) {
        if (StringUtils.isEmpty(texts)) {
            // INVISIBLE rather than GONE keeps the row's space in the layout, so nearby views do
            // not shift when an item has no texts.
            setVisibility(View.INVISIBLE);
        } else {//配置只显示三个
            setVisibility(View.VISIBLE);
            // For example, a list of two hides child 2 and writes the strings into children 0 and
            // 1. A list of five takes the final branch and shows only the first three.
            if (texts.size() == 1) {
                getChildAt(0).setVisibility(View.VISIBLE);
                getChildAt(1).setVisibility(View.GONE);
                getChildAt(2).setVisibility(View.GONE);
                ((TextView) getChildAt(0)).setText(texts.get(0));
            } else if (texts.size() == 2) {
                getChildAt(0).setVisibility(View.VISIBLE);
                getChildAt(1).setVisibility(View.VISIBLE);
                getChildAt(2).setVisibility(View.GONE);
                ((TextView) getChildAt(0)).setText(texts.get(0));
                ((TextView) getChildAt(1)).setText(texts.get(1));
            } else {
                getChildAt(0).setVisibility(View.VISIBLE);
                getChildAt(1).setVisibility(View.VISIBLE);
                getChildAt(2).setVisibility(View.VISIBLE);
                ((TextView) getChildAt(0)).setText(texts.get(0));
                ((TextView) getChildAt(1)).setText(texts.get(1));
                ((TextView) getChildAt(2)).setText(texts.get(2));
            }
        }
    }
}
