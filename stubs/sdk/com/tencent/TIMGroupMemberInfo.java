// Stand-in for the Tencent IM SDK (TIM): an in-memory replacement of its client; no server is reached.
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;
    private final long joinTime;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
        this.joinTime = System.currentTimeMillis() / 1000;
    }

    public String getUser() {
        return user;
    }

    public long getJoinTime() {
        return joinTime;
    }
}
