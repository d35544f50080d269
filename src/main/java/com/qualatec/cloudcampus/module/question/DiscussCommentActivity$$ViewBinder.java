/*
 * Attaches DiscussCommentActivity's list, comment bar, empty hint and error text views to its
 * fields by id, failing if any of them is absent from the layout. The comment bar also gets a
 * click listener that calls onCommentClick. unbind nulls the same four fields, so the activity
 * must not touch them after that call.
 */
package com.qualatec.cloudcampus.module.question;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;

public class DiscussCommentActivity$$ViewBinder<T extends DiscussCommentActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pull_recycler_view, "field 'pullRecyclerView'");
		target.pullRecyclerView = finder.castView(view, R.id.pull_recycler_view, "field 'pullRecyclerView'");
		view = finder.findRequiredView(source, R.id.comment_view, "field 'commentTv' and method 'onCommentClick'");
		target.commentTv = finder.castView(view, R.id.comment_view, "field 'commentTv'");
		// DebouncingOnClickListener ignores clicks that arrive too soon after one it has just
		// handled, so a quick double tap reaches onCommentClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onCommentClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.empty_view_ico_tv, "field 'mEmptyView'");
		target.mEmptyView = view;
		view = finder.findRequiredView(source, R.id.delete_text, "field 'mDeleteText'");
		target.mDeleteText = finder.castView(view, R.id.delete_text, "field 'mDeleteText'");
	}

	@Override public void unbind(T target) {
		target.pullRecyclerView = null;
		target.commentTv = null;
		target.mEmptyView = null;
		target.mDeleteText = null;
	}
}
