/*
 * A TextView that counts up from 0 to a given number over one second by setting the text on each
 * animator frame.
 */
package com.qualatec.cloudcampus.view.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动显示：从 0 逐步增加到目标数字
 */
public class RunTextView extends TextView {

    private static final long DURATION = 1000;

    private ValueAnimator animator;

    public RunTextView(Context context) {
        super(context);
    }

    public RunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void runToNumber(int number) {
        // Stops an earlier count so two animators never write the text at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values; a negative target counts down from 0 the same way.
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        // Shows 0 at once instead of the old value before the first frame arrives.
        setText("0");
        animator.start();
    }
}
