/*
 * Reports a named event to the server when a user is logged in, throttled per event name by a time
 * the server returns. That time, in Unix seconds, is stored in preferences under the event name
 * and defaults to 0, so the first report always goes out.
 */
package com.qualatec.cloudcampus.manger;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.ReportEventRsp;
import timber.log.Timber;

import java.util.Map;

import rx.functions.Action1;

public class EventReporter {
    public static void reportEvent(final String eventName, Map<String, String> eventProperties) {
        if (AccountManager.getInstance().isLoggedIn()) {
            final long ignoreTime = (Long) PreferenceUtils.get(MainApplication.getContext(), eventName, (long) 0);
            // Compares in seconds. With a stored 1000 and a current time of 900, the report is
            // skipped and 100 seconds remaining is logged.
            if (System.currentTimeMillis() / 1000 < ignoreTime) {
                Timber.d("'%s' ignore time is not overdue, remain time: %s",
                        eventName,
                        ignoreTime - System.currentTimeMillis() / 1000);
            } else {
                CloudRequestManager.getInstance().reportEventMap(eventName, eventProperties).subscribe(new Action1<ReportEventRsp>() {
                    @Override
                    public void call(ReportEventRsp reportEventRsp) {
                        Timber.d("report event '%s' success, remain time: %s",
                                eventName,
                                reportEventRsp.ignoreTime - System.currentTimeMillis() / 1000);
                        // The server's ignoreTime replaces the stored one. On error nothing is
                        // stored, so the next call tries again.
                        PreferenceUtils.put(MainApplication.getContext(), eventName, reportEventRsp.ignoreTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e("report event '%s' error", eventName);
                    }
                });
            }
        }
    }
}
