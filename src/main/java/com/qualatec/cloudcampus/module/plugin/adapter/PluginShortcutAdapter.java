/*
 * Fills a GridView with shortcut cells built from ShortcutItem entries, each showing a name and an
 * icon, and slides the cells in with a staggered overshoot animation. A tap fires the item's
 * optional event sender and then asks MainPluginView to open the item's target class. The click
 * listener is stored as the icon's tag. ShortcutTouchListener consumes every touch, scales the
 * icon on press and release, and calls that stored listener itself when the finger lifts inside
 * the icon.
 */
package com.qualatec.cloudcampus.module.plugin.adapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.GridView;

import logging.core.Logger;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.plugin.MainPluginView;
import com.qualatec.cloudcampus.module.plugin.model.ShortcutItem;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.utils.ResourceUtils;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

public class PluginShortcutAdapter extends BaseListAdapter2<ShortcutItem> {

    /**
     * Each cell's height is set to this grid's height, so one row of cells fills the grid
     * vertically.
     */
    private final GridView gridView;
    private final MainPluginView fragment;


    public PluginShortcutAdapter(MainPluginView fragment, int layout, List<ShortcutItem> menus, GridView gridView) {
        super(fragment.getContext(), layout, menus);
        this.gridView = gridView;
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, final ShortcutItem item) {
        holder.getRootView().getLayoutParams().height = gridView.getHeight();
        holder.setText(R.id.tv_shortcut_placeholder1, ResourceUtils.getInstance().getString(item.nameRes));
        holder.setImageRes(R.id.imgView_shortcut_placeholder1, item.iconRes);
        // The slide-in runs only on API levels above Honeycomb; older devices show the cell
        // without animation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Each cell drops from 100dp above its place, and the duration grows with position:
            // position 0 takes 200 ms and position 3 takes 800 ms, so later cells land after
            // earlier ones. It runs again on every convert call.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.getRootView(), "translationY", -DimenUtils.dpToPx(100), 0).setDuration((holder.getPosition() + 1) * 200);
            animator.setInterpolator(new OvershootInterpolator());
            animator.start();
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Class targetClass = item.targetClass;
                // The event sender is optional; when it is null, the page still opens.
                if(item.eventSender != null) {
                    item.eventSender.sendEvent();
                }
                fragment.openPage(targetClass);
            }
        };
        // onTouch reads this tag back with v.getTag() and casts it, so the tag must be set on the
        // same view as the touch listener.
        holder.setTag(R.id.imgView_shortcut_placeholder1, listener);
        // ShortcutTouchListener returns true for every event, so the view's own click handling
        // never sees touches and taps reach this listener through onTouch.
        holder.setOnClickListener(R.id.imgView_shortcut_placeholder1, listener);
        holder.setOnTouchListener(R.id.imgView_shortcut_placeholder1, new ShortcutTouchListener());
    }

    private class ShortcutTouchListener implements View.OnTouchListener{
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger.debug("PluginFragment",event.toString());
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        // A fresh zoom-in animator is loaded for each press and aimed at the
                        // touched view.
                        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(BaseApplication.getContext(), R.animator.scale_anim_zoom_in);
                        animator.setTarget(v);
                        animator.start();
                    }
                break;
                case MotionEvent.ACTION_CANCEL:
                {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(BaseApplication.getContext(), R.animator.scale_anim_zoom_out);
                        animator.setTarget(v);
                        animator.start();
                    }
                    break;
                }
                // ACTION_UP opens the target only when the finger is released over the icon.
                // ACTION_CANCEL only scales the icon back.
                case MotionEvent.ACTION_UP:
                {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(BaseApplication.getContext(), R.animator.scale_anim_zoom_out);
                        animator.setTarget(v);
                        animator.start();
                    }
                    float x = event.getX();
                    float y = event.getY();
                    // The test uses view-local coordinates; for a 96px-wide icon, a release at
                    // x=100 or x=-1 does not open anything.
                    if (x >= 0 && y >= 0 && x < v.getWidth() && y < v.getHeight()) {
                        View.OnClickListener listener = (View.OnClickListener) v.getTag();
                        listener.onClick(v);
                    }
                    break;
                }
                default:

                    break;
            }
            // Returning true for every action, including moves, keeps the whole gesture on this
            // view.
            return true;
        }
    }

}
