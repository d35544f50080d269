/*
 * Puts a Drawable divider only after the adapter's final item. Nothing is drawn until setDivider
 * is called.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 只在最后一项后面画一条 Drawable 分隔线。
 */
public class LastItemOnlyDecoration extends DecorationDrawer {

    /**
     * Only the orientation is kept; the context is not stored.
     */
    public LastItemOnlyDecoration(Context context, int orientation) {
        super(orientation);
    }

    public void setDivider(Drawable drawable) {
        this.divider = drawable;
    }

    @Override
    boolean drawsAfter(boolean last) {
        // true only for the final adapter item.
        return last;
    }
}
