package com.qualatec.cloudcampus.event;

/**
 * Asks the main screen to show or hide the new-message mark of a tab; tag names the tab ("profile", "sns", "circle", "lesson").
 */
public class ProfileRefreshEvent {

    public final String tag;
    public final boolean show;

    public ProfileRefreshEvent(String tag, boolean show) {
        this.tag = tag;
        this.show = show;
    }
}
