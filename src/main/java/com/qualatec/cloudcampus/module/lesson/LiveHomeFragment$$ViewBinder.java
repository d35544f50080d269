/*
 * Binds the three views of LiveHomeFragment from a layout and clears them again. bind looks up
 * each view by its id through the Finder and casts it into the target field, and unbind nulls the
 * same three fields.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.BannerView;

public class LiveHomeFragment$$ViewBinder<T extends LiveHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.banner, "field 'mBannerView'");
        target.mBannerView = finder.castView(view, R.id.banner, "field 'mBannerView'");
        view = finder.findRequiredView(source, R.id.plugins, "field 'mPluginView'");
        target.mPluginView = finder.castView(view, R.id.plugins, "field 'mPluginView'");
        view = finder.findRequiredView(source, R.id.modules, "field 'mModulesView'");
        target.mModulesView = finder.castView(view, R.id.modules, "field 'mModulesView'");
    }

    /**
     * Nulls the fields so the fragment holds no view references once its views are gone;
     * LiveHomeFragment checks mBannerView for null before using it.
     */
    @Override public void unbind(T target) {
        target.mBannerView = null;
        target.mPluginView = null;
        target.mModulesView = null;
    }
}
