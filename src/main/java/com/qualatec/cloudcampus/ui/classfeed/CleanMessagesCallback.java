/*
 * Result handler for clearing the user's feed messages. On success it empties the activity's list
 * and the local MiniFeedBean cache, then refreshes the list, the empty view and the clear button.
 * On failure it only shows the reason.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.bean.MiniFeedBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;

/**
 * 清空我的消息：服务端清空后清掉列表和本地缓存
 */
class CleanMessagesCallback implements CloudRequestManager.ResultCallback<PostFeedActionRsp> {

    private final MineMessageActivity activity;

    CleanMessagesCallback(MineMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PostFeedActionRsp object) {
        // The list is cleared before notifyDataSetChanged so the adapter redraws with no rows.
        activity.messages.clear();
        DataManager.getInstance().clear(MiniFeedBean.class);
        activity.adapter.notifyDataSetChanged();
        activity.updateEmptyView();
        activity.updateClearButton();
    }

    @Override
    public void onFailure(String reason, int errCode) {
        ToastUtil.show(reason);
    }
}
