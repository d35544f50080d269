/*
 * Subclasses ViewPager without overriding anything, so it behaves as a plain ViewPager with its
 * two standard constructors.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InterceptViewPager extends ViewPager {

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptViewPager(Context context) {
        super(context);
    }
}
