/*
 * Like and collect receive the tapped button together with the entry view. Delete receives only
 * the entry view, and a finished upload receives the new bean.
 */
package com.qualatec.cloudcampus.module.feed.activities.listener;

import android.widget.TextView;

import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;

/**
 * 活动作品的点赞、收藏、删除和上传完成
 */
public interface AmusementFeedActionsListener {
    void onLike(TextView likeBtn, AmusementFeedView amusementFeedView);

    void onCollect(TextView collectionBtn, AmusementFeedView amusementFeedView);

    void onDelete(AmusementFeedView amusementFeedView);

    void onFeedUploaded(AmusementFeedBean bean);
}
