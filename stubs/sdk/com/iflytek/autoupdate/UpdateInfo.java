// Stand-in for the iFlytek auto-update SDK: its update server cannot be reached, so it never offers an update.
package com.iflytek.autoupdate;

public class UpdateInfo {
    private final UpdateType updateType;
    private final String updateVersion;
    private final String updateDetail;

    UpdateInfo(UpdateType updateType, String updateVersion, String updateDetail) {
        this.updateType = updateType;
        this.updateVersion = updateVersion;
        this.updateDetail = updateDetail;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }
}
