/*
 * onVote receives the vote button, the text view showing the vote count, and the entry view they
 * belong to.
 */
package com.qualatec.cloudcampus.module.feed.activities.listener;

import android.widget.TextView;

import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;

/**
 * 投票作品的投票、上传完成和失败重发。后两个不是每个页面都处理，默认什么也不做。
 */
public interface AmusementVoteFeedActionsListener {
    void onVote(TextView voteBtn, TextView voteNumTv, AmusementFeedView feedView);

    default void onFeedUploaded(AmusementFeedBean bean) {
    }

    default void onRetry(AmusementFeedBean bean) {
    }
}
