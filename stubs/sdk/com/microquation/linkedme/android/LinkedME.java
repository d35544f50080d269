// Stand-in for the LinkedME deep-link SDK: a link it is given is parsed here and handed to the callbacks; no server is reached.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.c.LinkCallback;
import com.microquation.linkedme.android.c.OnceLinkCallback;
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
 * An activity opened from a LinkedME link (host lkme.cc) has the link resolved; once jumping is
 * immediate, the link goes to the activity whose manifest meta-data "linkedme.sdk.auto_link_keys"
 * names one of its control parameters, as the "lmLinkProperties" extra.
 */
public class LinkedME {
    public static final String LM_LINKPROPERTIES = "lmLinkProperties";
    private static final String AUTO_LINK_KEYS = "linkedme.sdk.auto_link_keys";
    private static final String LINK_HOST = "lkme.cc";

    private static LinkedME instance;

    private final Context context;
    private final Logger logger;
    private boolean immediate = true;
    private LinkProperties pendingLink;

    private final OnceLinkCallback linkForwarder = new OnceLinkCallback() {
        @Override
        public void handleLink(LMUniversalObject universalObject, LinkProperties linkProperties, LinkResponse linkResponse) {
            if (linkProperties != null) {
                pendingLink = linkProperties;
                handOn();
            }
        }
    };

    private LinkedME(Context context) {
        this.context = context.getApplicationContext();
        this.logger = new ConsoleLogger(this.context);
        CommerceTracker.setContext(this.context);
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new LinkWatcher());
        }
    }

    /**
     * A new application (as a test runner makes for each test) gets a new instance.
     */
    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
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
        handOn();
    }

    private void handOn() {
        if (!immediate || pendingLink == null) {
            return;
        }
        String handler = findHandleActivity(pendingLink);
        if (handler != null) {
            Intent intent = new Intent().setClassName(context, handler).putExtra(LM_LINKPROPERTIES, pendingLink);
            pendingLink = null;
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private String findHandleActivity(LinkProperties link) {
        try {
            ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).activities;
            for (ActivityInfo activity : activities) {
                String keys = activity.metaData == null ? null : activity.metaData.getString(AUTO_LINK_KEYS);
                for (String key : keys == null ? new String[0] : keys.split(",")) {
                    if (link.getControlParams().containsKey(key.trim())) {
                        return activity.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("no package info", e);
        }
        return null;
    }

    /**
     * Resolves the LinkedME link that an activity is opened with.
     */
    private class LinkWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
            if (savedInstanceState == null && data != null && LINK_HOST.equals(data.getHost())) {
                handleLink(data, linkForwarder);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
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
