/*
 * A subclass that adds nothing to CommonViewHolder; it inherits all caching and setters.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.view.View;

/**
 * 活动作品列表使用的 ViewHolder，行为与 {@link CommonViewHolder} 相同。
 */
public class RecyclerViewHolder extends CommonViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
