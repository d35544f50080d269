// Stand-in for the LinkedME deep-link SDK: a link it is given is parsed here and handed to the callbacks; no server is reached.
package com.microquation.linkedme.android;

/**
 * State shared by the SDK parts: whether the latest link has been handled.
 */
public class Sdk {
    public static final String TAG = "LinkedME";

    private static final Sdk INSTANCE = new Sdk();

    private volatile boolean linkHandled;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public boolean isLinkHandled() {
        return linkHandled;
    }

    public void setLinkHandled(boolean handled) {
        this.linkHandled = handled;
    }
}
