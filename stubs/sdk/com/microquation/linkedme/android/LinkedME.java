// Stand-in for the LinkedME deep-link SDK: a link it is given is parsed here and handed to the callbacks; no server is reached.
package com.microquation.linkedme.android;

import android.content.Context;
import android.net.Uri;

import com.microquation.linkedme.android.c.LinkCallback;
import com.microquation.linkedme.android.d.ConsoleLogger;
import com.microquation.linkedme.android.d.Logger;
import com.microquation.linkedme.android.e.CommerceTracker;
import com.microquation.linkedme.android.f.DebugUtil;
import com.microquation.linkedme.android.f.LinkResponse;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

/**
 * Entry of the SDK. handleLink turns a deep link into LinkProperties (its query parameters are
 * the control parameters, "channel" names the channel) and hands it to the callback. Making the
 * instance gives the commerce tracker its context; the SDK logs through a ConsoleLogger.
 */
public class LinkedME {
    private static LinkedME instance;

    private final Context context;
    private final Logger logger;
    private boolean immediate = true;

    private LinkedME(Context context) {
        this.context = context.getApplicationContext();
        this.logger = new ConsoleLogger(this.context);
        CommerceTracker.setContext(this.context);
    }

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME(context);
        }
        return instance;
    }

    /**
     * The instance made by getInstance(Context), or null before it.
     */
    public static synchronized LinkedME getInstance() {
        return instance;
    }

    public LinkedME setDebug() {
        DebugUtil.getInstance(context).setDebug(true);
        return this;
    }

    /**
     * Whether a resolved link may be acted on at once.
     */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /**
     * A new link clears the handled flag, so callbacks that forward once forward it again.
     */
    public void handleLink(Uri link, LinkCallback callback) {
        Sdk.getInstance().setLinkHandled(false);
        if (link == null) {
            callback.onLinkResolved(null, null, new LinkResponse("no link to resolve", LinkResponse.ERR_NO_LINK));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String name : link.getQueryParameterNames()) {
            params.put(name, link.getQueryParameter(name));
        }
        String channel = params.containsKey("channel") ? params.get("channel") : "";
        logger.info("link resolved: " + link);
        callback.onLinkResolved(new LMUniversalObject(), new LinkProperties(channel, params, link.toString(), false), null);
    }
}
