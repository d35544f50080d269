/*
 * Applies the latest amusement data from the server to the detail activity's amusement. Only the
 * fields the response sets overwrite the title and image URL, and then the header is redrawn.
 * Failures are ignored.
 */
package com.qualatec.cloudcampus.ui.activities;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.Amusement;
import com.qualatec.thrift.cloudcampus.GetAmusementRsp;

/**
 * 活动最新信息：更新活动名称和图片后重新显示页头
 */
class AmusementDetailRefreshTask implements CloudRequestManager.ResultCallback<GetAmusementRsp> {

    private final ClassAmusementDetailActivity activity;

    AmusementDetailRefreshTask(ClassAmusementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetAmusementRsp rsp) {
        Amusement amusement = rsp.getAmusement();
        // Nothing is redrawn when either amusement is null, since there is nothing to update.
        if (amusement != null && activity.amusement != null) {
            if (amusement.isSetActName()) {
                activity.amusement.setTitle(amusement.getActName());
            }
            if (amusement.isSetPhotoURL()) {
                activity.amusement.setImageUrl(amusement.getPhotoURL());
            }
            activity.bindHeader();
        }
    }

    @Override
    public void onFailure(String reason, int errCode) {
    }
}
