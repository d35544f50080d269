/*
 * A report strategy that stores each session in the local database and uploads on start only when
 * the last upload was more than six hours ago. The time of the last flush is kept in preferences
 * across launches.
 */
package com.qualatec.cloudcampus.module.report2;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.data.bean.ReportDBBean;
import com.qualatec.cloudcampus.data.jsonBean.ReportSession;

public class TimedReportStrategy extends ReportUploader implements ReportStrategy {
    public static final String LAST_REPORT_TIME_KEY = "LastReportTime";

    /**
     * 1000 * 3600 * 6 = 21,600,000 ms, which is six hours.
     */
    private static final long REPORT_INTERVAL_MS = 1000 * 3600 * 6; // 6 hours

    private long lastReportTime = 0;

    @Override
    public void start() {

        lastReportTime = (Long) PreferenceUtils.getValue(MainApplication.getContext(),
                LAST_REPORT_TIME_KEY, 0l);

        if (System.currentTimeMillis() - lastReportTime > REPORT_INTERVAL_MS) {
            flush();
        }
    }

    @Override
    public void flush() {
        // The time is stored before uploading, so a flush that finds no network or fails still
        // restarts the six-hour wait.
        PreferenceUtils.put(MainApplication.getContext(), LAST_REPORT_TIME_KEY, System.currentTimeMillis());
        uploadEvents();
    }

    @Override
    public void report(ReportSession.Builder builder) {
        saveBean(ReportDBBean.make(builder.build()));
    }
}
