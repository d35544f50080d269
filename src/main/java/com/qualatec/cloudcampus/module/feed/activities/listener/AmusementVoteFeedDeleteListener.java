/*
 * One callback, given the entry view whose vote entry is to be deleted.
 */
package com.qualatec.cloudcampus.module.feed.activities.listener;

import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;

/**
 * 删除投票作品
 */
public interface AmusementVoteFeedDeleteListener {
    void onDelete(AmusementFeedView view);
}
