// Stand-in for the iFlytek auto-update SDK: its update server cannot be reached, so it never offers an update.
package com.iflytek.autoupdate;

public enum UpdateType {
    NoNeed, Normal, Force
}
