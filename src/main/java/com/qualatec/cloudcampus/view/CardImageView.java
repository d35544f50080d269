/*
 * Shows up to three fixed-size thumbnails in a horizontal row, and hides the row when there are no
 * URLs. initViews builds the children once, and setImageUrls then shows or hides them by child
 * index and starts a load for each visible thumbnail.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CardImageView extends LinearLayout {

    private ArrayList<String> imageUrls;

    private int thumbWidth;
    private int thumbHeight;

    public CardImageView(Context context) {
        super(context);
        // Both sides are 60dp in pixels and must be set before initViews, which sizes every child
        // from them.
        thumbWidth = DisplayUtil.dp2px(60);
        thumbHeight = DisplayUtil.dp2px(60);
        initViews();
    }

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = DisplayUtil.dp2px(60);
        thumbHeight = DisplayUtil.dp2px(60);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        // three thumbnails separated by spacer views
        for(int i=0; i<3; i++){
            // The loop adds five children in a fixed order (image, spacer, image, spacer, image),
            // so the images sit at indices 0, 2 and 4, which setImageUrls relies on.
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LayoutParams(thumbWidth, thumbHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            // Breaking after the third image leaves no trailing spacer.
            if(i==2)
                break;

            View v = new View(getContext());
            v.setLayoutParams(new LayoutParams(DisplayUtil.dp2px(5), thumbHeight));
            addView(v);
        }
    }
    public void setImageUrls(List<String> imageUrls) {
        // Null or empty hides the whole row. Any other input first makes the row and every child
        // visible again, which undoes hiding from an earlier call before this call hides what it
        // doesn't need.
        if (imageUrls == null || imageUrls.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        // One URL hides children 1 to 4 and loads image 0 with the thumbnail options directly. Two
        // URLs hide the last spacer and image. Three or more fill all three images, and URLs past
        // the third are ignored.
        if (imageUrls.size() == 1) {
            for(int i=1;i<=4;i++){
                getChildAt(i).setVisibility(GONE);
            }
            ImageLoader.getInstance().displayImage(imageUrls.get(0), (ImageView) getChildAt(0), DisplayOptions.getThumbOptions());
        } else if (imageUrls.size() == 2) {
            getChildAt(3).setVisibility(GONE);
            getChildAt(4).setVisibility(GONE);

            DisplayOptions.displayImage(imageUrls.get(0), thumbWidth, thumbHeight, (ImageView)getChildAt(0));
            DisplayOptions.displayImage(imageUrls.get(1), thumbWidth, thumbHeight,(ImageView)getChildAt(2));

        } else {
            DisplayOptions.displayImage(imageUrls.get(0), thumbWidth, thumbHeight, (ImageView)getChildAt(0));
            DisplayOptions.displayImage(imageUrls.get(1), thumbWidth, thumbHeight,(ImageView)getChildAt(2));
            DisplayOptions.displayImage(imageUrls.get(2), thumbWidth, thumbHeight,(ImageView)getChildAt(4));
        }
    }
}
