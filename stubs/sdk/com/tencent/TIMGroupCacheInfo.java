// Stand-in for the Tencent IM SDK (TIM): an in-memory replacement of its client; no server is reached.
package com.tencent;

public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;

    public TIMGroupCacheInfo(TIMGroupDetailInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }
}
