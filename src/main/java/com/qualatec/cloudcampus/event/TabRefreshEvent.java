package com.qualatec.cloudcampus.event;

/**
 * Asks the main screen to refresh a tab; tag names the tab, needLogin tells whether it needs a logged-in user.
 */
public class TabRefreshEvent {

    public final String tag;
    public final boolean needLogin;

    public TabRefreshEvent(String tag, boolean needLogin) {
        this.tag = tag;
        this.needLogin = needLogin;
    }
}
