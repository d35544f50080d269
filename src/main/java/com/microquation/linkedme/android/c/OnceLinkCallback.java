/*
 * Wraps LinkCallback so that a resolved link reaches the subclass's handleLink at most once per
 * cycle. It does this by pairing a local done flag with the SDK-wide handled flag, and reset
 * reopens the local gate.
 */
package com.microquation.linkedme.android.c;

import android.support.annotation.Nullable;

import com.microquation.linkedme.android.Sdk;
import com.microquation.linkedme.android.f.LinkResponse;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

public abstract class OnceLinkCallback implements LinkCallback {
    private boolean done = false;

    public void reset() {
        this.done = false;
    }

    @Override
    public void onLinkResolved(@Nullable LMUniversalObject universalObject, @Nullable LinkProperties linkProperties, @Nullable LinkResponse error) {
        // Only forward once, unless the SDK's handled flag was cleared in the meantime
        if (!this.done || !Sdk.getInstance().isLinkHandled()) {
            // Reached when either flag is clear, so a callback with done set still delivers again
            // if the SDK flag was cleared. Both flags are set only after handleLink returns, so an
            // exception thrown there leaves them unchanged.
            this.handleLink(universalObject, linkProperties, error);
            Sdk.getInstance().setLinkHandled(true);
            this.done = true;
        }
    }

    public abstract void handleLink(@Nullable LMUniversalObject universalObject, @Nullable LinkProperties linkProperties, @Nullable LinkResponse linkResponse);
}
