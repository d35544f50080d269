/*
 * Callback for a comment input bar that reports when input is hidden, or the content sent under a
 * parent feed id.
 */
package com.qualatec.appframework.callback;

/**
 * 评论输入栏的回调。
 */
public interface CommentListener {
    void onInputHidden();

    void onCommentSend(String content, int parentFeedId);
}
