/*
 * Contract for how sessions are reported: report queues a session, flush sends what is queued, and
 * start runs at launch.
 */
package com.qualatec.cloudcampus.module.report2;

import com.qualatec.cloudcampus.data.jsonBean.ReportSession;

interface ReportStrategy {
    void report(ReportSession.Builder builder);

    void flush();

    void start();
}
