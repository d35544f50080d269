/*
 * Binds HomeworkCommitActivity's content editor, photo grid and subject label to their layout
 * views, and routes clicks on the subject label to chooseSubject. unbind nulls the three fields.
 */
package com.qualatec.cloudcampus.module.homeworkCheck;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.publish.AddImageView;
import com.qualatec.cloudcampus.module.publish.EditContentView;

public class HomeworkCommitActivity$$ViewBinder<T extends HomeworkCommitActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mContentView = (EditContentView) finder.castView((View) finder.findRequiredView(source, R.id.edit_publish_content, "field 'mContentView'"), R.id.edit_publish_content, "field 'mContentView'");
        target.mPhotoView = (AddImageView) finder.castView((View) finder.findRequiredView(source, R.id.gridView_publish_photo, "field 'mPhotoView'"), R.id.gridView_publish_photo, "field 'mPhotoView'");
        // One required lookup serves both the mTextView field and the click handler.
        // DebouncingOnClickListener drops rapid repeat taps.
        View view = (View) finder.findRequiredView(source, R.id.tv_homework_commit_choose, "field 'mTextView' and method 'chooseSubject'");
        target.mTextView = (TextView) finder.castView(view, R.id.tv_homework_commit_choose, "field 'mTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseSubject(view);
            }
        });
    }

    @Override
    public void unbind(T t) {
        // Clears the view references so the activity no longer holds the views after unbinding.
        t.mContentView = null;
        t.mPhotoView = null;
        t.mTextView = null;
    }
}
