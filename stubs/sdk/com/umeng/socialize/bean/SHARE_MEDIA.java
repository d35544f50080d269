// Stand-in for the Umeng share SDK: no share app is on this device, so each share ends in onError.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
