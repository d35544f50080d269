/*
 * Puts a Drawable divider after every item except the adapter's final one. Nothing is drawn until
 * setDrawable is called.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 除最后一项外，每项后面画一条 Drawable 分隔线。
 */
public class ExceptLastItemDecoration extends DecorationDrawer {

    /**
     * Only the orientation is kept; the context is not stored.
     */
    public ExceptLastItemDecoration(Context context, int orientation) {
        super(orientation);
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    @Override
    boolean drawsAfter(boolean last) {
        // true for every item except the final one.
        return !last;
    }
}
