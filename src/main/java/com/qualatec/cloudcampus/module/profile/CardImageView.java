/*
 * Shows up to three thumbnail images in a horizontal row, using a fixed set of five children built
 * once: images at indices 0, 2 and 4, with 5dp spacers at 1 and 3. setImageUrls hides the whole
 * row for a null or empty list. Otherwise it makes every child visible again and then hides the
 * trailing children the URL count does not need, so each call starts from a full row whatever the
 * previous call hid. A list longer than three shows only its first three entries.
 */
package com.qualatec.cloudcampus.module.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class CardImageView extends LinearLayout {

    private ArrayList<String> imageUrls;
    /**
     * Image size in pixels, converted from 60dp when the view is created; it is also passed as the
     * resize target in setImageUrls.
     */
    private int imageWidth = DimenUtils.dpToPx(60);
    private int imageHeight = DimenUtils.dpToPx(60);

    public CardImageView(Context context) {
        super(context);
        initChildViews();
    }

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
    }

    /**
     * The child order built here (image, spacer, image, spacer, image) is what setImageUrls
     * indexes into.
     */
    private void initChildViews() {
        setOrientation(HORIZONTAL);
        //3张图片,2个分隔线
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LayoutParams(imageWidth, imageHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            // Breaking after the third image avoids a trailing spacer, leaving exactly five
            // children.
            if (i == 2) {
                break;
            }
            View view = new View(getContext());
            LayoutParams params = new LayoutParams(DimenUtils.dpToPx(5), imageHeight);
            view.setLayoutParams(params);
            addView(view);
        }
    }

    public void setImageUrls(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        if (urls.size() == 1) {
            // One URL: indices 1 to 4 are hidden, and the single image loads without the resize
            // used in the other cases.
            for (int i = 1; i <= 4; i++) {
                View child = getChildAt(i);
                child.setVisibility(GONE);
            }
            ImageLoader2.loadImage(urls.get(0),(ImageView) getChildAt(0));
        } else if(urls.size() == 2) {
            // Two URLs: the second spacer and the third image are hidden, and the images go to
            // indices 0 and 2.
            getChildAt(3).setVisibility(GONE);
            getChildAt(4).setVisibility(GONE);
            ImageLoader2.loadResized(urls.get(0), imageWidth, imageHeight, (ImageView) getChildAt(0));
            ImageLoader2.loadResized(urls.get(1), imageWidth, imageHeight, (ImageView) getChildAt(2));
        } else {
            ImageLoader2.loadResized(urls.get(0), imageWidth, imageHeight, (ImageView) getChildAt(0));
            ImageLoader2.loadResized(urls.get(1), imageWidth, imageHeight, (ImageView) getChildAt(2));
            ImageLoader2.loadResized(urls.get(2), imageWidth, imageHeight, (ImageView) getChildAt(4));
        }
    }
}
