/*
 * A report strategy that stores each session in the local database and uploads the stored rows on
 * start and on every explicit flush.
 */
package com.qualatec.cloudcampus.module.report2;

import com.qualatec.cloudcampus.data.bean.ReportDBBean;
import com.qualatec.cloudcampus.data.jsonBean.ReportSession;

class ManualReportStrategy extends ReportUploader implements ReportStrategy {

    @Override
    public void start() {
        flush();
    }

    @Override
    public void flush() {
        uploadEvents();
    }

    @Override
    public void report(ReportSession.Builder builder) {
        // Reporting only saves a row; nothing is sent until flush runs.
        saveBean(ReportDBBean.make(builder.build()));
    }
}
