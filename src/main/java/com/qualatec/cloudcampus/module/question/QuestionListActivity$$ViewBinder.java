/*
 * Binds the two views QuestionListActivity needs: each is looked up by resource id in the source
 * and cast into the matching field. Unbinding clears those fields again.
 */
package com.qualatec.cloudcampus.module.question;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;

public class QuestionListActivity$$ViewBinder<T extends QuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails on a missing id; its description string names the field in that
    // failure message.
    view = finder.findRequiredView(source, R.id.question_recyclerView, "field 'pullRecyclerView'");
    target.pullRecyclerView = finder.castView(view, R.id.question_recyclerView, "field 'pullRecyclerView'");
    view = finder.findRequiredView(source, R.id.publish_question, "field 'publicQuestion'");
    target.publicQuestion = finder.castView(view, R.id.publish_question, "field 'publicQuestion'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields drops the activity's references to the bound views once it is unbound.
    target.pullRecyclerView = null;
    target.publicQuestion = null;
  }
}
