package com.qualatec.cloudcampus.module.report2;

import com.qualatec.cloudcampus.data.jsonBean.ReportSession;

import java.util.concurrent.ExecutorService;

import timber.log.Timber;

/**
 * Stores and uploads report sessions on one background executor, through the timed strategy:
 * sessions are saved, and stored sessions are uploaded at start (if the last upload is old enough)
 * and on each startReport.
 */
public class ReportExecutor {

    private final ExecutorService executor;
    private final ReportStrategy strategy = new TimedReportStrategy();

    public ReportExecutor(ExecutorService executor) {
        this.executor = executor;
        submit(new Runnable() {
            @Override
            public void run() {
                strategy.start();
            }
        });
    }

    public void add(final ReportSession.Builder builder) {
        submit(new Runnable() {
            @Override
            public void run() {
                strategy.report(builder);
            }
        });
    }

    public void startReport() {
        submit(new Runnable() {
            @Override
            public void run() {
                strategy.flush();
            }
        });
    }

    private void submit(final Runnable task) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    Timber.tag("reportEvent").e(e, "report task failed");
                }
            }
        });
    }
}
