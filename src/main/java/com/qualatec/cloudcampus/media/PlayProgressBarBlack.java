/*
 * A PlayProgressBar with a dark background in both the idle and playing states, a white audio icon
 * and white count text. These values are set after the base constructor, so they replace its
 * defaults. The base togglePlay also sends a different analytics event for this class.
 */
package com.qualatec.cloudcampus.media;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.qualatec.cloudcampus.R;

public class PlayProgressBarBlack extends PlayProgressBar {

    public PlayProgressBarBlack(Context context) {
        this(context, null);
    }

    public PlayProgressBarBlack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayProgressBarBlack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDarkStyle();

    }

    private void applyDarkStyle() {
        audioIcon.setImageResource(R.drawable.ic_record_audio_white);
        idleBackground = R.drawable.selector_circle_dark;
        playingBackground =   R.drawable.selector_circle_dark;
        countText.setTextColor(Color.WHITE);
    }


}
