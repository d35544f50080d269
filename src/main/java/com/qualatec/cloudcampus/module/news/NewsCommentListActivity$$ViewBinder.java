/*
 * Wires the comment screen's layout views into fields of a NewsCommentListActivity and sends their
 * clicks to its handler methods. bind looks up each view by id in the given source and casts it to
 * the field's type where needed. It gives four of the views a debouncing click listener that calls
 * the matching target method. unbind nulls the same five fields, so the activity stops holding the
 * views. bind must run after the layout is inflated, because every lookup is for a view that is
 * required to exist.
 */
package com.qualatec.cloudcampus.module.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.LoadMoreRecyclerView;

public class NewsCommentListActivity$$ViewBinder<T extends NewsCommentListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.amusement_feed_list, "field 'loadMoreRecyclerView'");
        target.loadMoreRecyclerView = finder.castView(view, R.id.amusement_feed_list, "field 'loadMoreRecyclerView'");
        view = finder.findRequiredView(source, R.id.news_comment_banner, "field 'bannerLayout'");
        target.bannerLayout = view;
        // This view is both stored in a field and given a click listener, which is why its
        // description names both the field and the method.
        view = finder.findRequiredView(source, R.id.comment_view, "field 'bannerCommentView' and method 'onClickCommentView'");
        target.bannerCommentView = finder.castView(view, R.id.comment_view, "field 'bannerCommentView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCommentView(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.show_comment_view, "field 'bannerShowView' and method 'onShowCommentViewClick'");
        target.bannerShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShowCommentViewClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.collect_view, "field 'bannerCollectView' and method 'onCollectViewClick'");
        target.bannerCollectView = finder.castView(view, R.id.collect_view, "field 'bannerCollectView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCollectViewClick(clickedView);
            }
        });
        // The share view gets a listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.share_view, "method 'onShareViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareViewClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.loadMoreRecyclerView = null;
        target.bannerLayout = null;
        target.bannerCommentView = null;
        target.bannerShowView = null;
        target.bannerCollectView = null;
    }
}
