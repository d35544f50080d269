/*
 * onReply gets the typed text, the target objects, the reply text view, the entry view and a
 * Comment. onDeleteComment gets the comment together with the text view that displays it.
 */
package com.qualatec.cloudcampus.module.feed.activities.listener;

import android.widget.TextView;

import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.Comment;

/**
 * 活动作品的评论和删除评论。objects[0]是作品的Feed，有第二个元素时是被回复的用户。
 */
public interface AmusementFeedCommentListener {
    void onReply(String content, Object[] objects, TextView replyTv, AmusementFeedView feedView, Comment comment);

    void onDeleteComment(Comment comment, AmusementFeedView feedView, RichTextView richTextView);
}
