/*
 * A report strategy whose start, flush and report methods all do nothing, so reported sessions are
 * dropped.
 */
package com.qualatec.cloudcampus.module.report2;

import com.qualatec.cloudcampus.data.jsonBean.ReportSession;

public class EmptyReportStrategy implements ReportStrategy {

    @Override
    public void start() {

    }

    @Override
    public void flush() {

    }

    @Override
    public void report(ReportSession.Builder builder) {

    }
}
