// Stand-in for the Qihoo 360 camera SDK (a device that is not here): login is kept in memory, the sound wave is a silent WAV.
package com.qihoo.jiasdk.entity;

public class UserToken {
    private String uid;
    private String usid;
    private String pushKey;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsid() {
        return usid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }
}
