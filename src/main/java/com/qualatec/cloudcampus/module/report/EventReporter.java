/*
 * Queues EventBuilder events in a ReportExecutor that runs on one single-thread scheduled
 * executor. onEvent wraps each event as a ReportSession and adds it to the queue, and flush asks
 * the executor to send what is queued. Events of type "push" trigger that flush at once, while all
 * others wait for an explicit flush call. The public enabled flag is fixed from configuration when
 * the singleton is built and is not checked in this class; NetworkRequestTracker reads it.
 */
package com.qualatec.cloudcampus.module.report;

import com.qualatec.cloudcampus.data.jsonBean.ReportSession;
import com.qualatec.cloudcampus.manger.AppConfigManager;
import com.qualatec.cloudcampus.module.report2.EventBuilder;
import com.qualatec.cloudcampus.module.report2.ReportExecutor;
import com.qualatec.appframework.util.StringUtils;
import timber.log.Timber;

import io.fabric.sdk.android.services.common.ExecutorUtils;

public class EventReporter {
	private static volatile EventReporter instance = null;
	private ReportExecutor executor;
	public static final String TAG="reportEvent";
    public boolean enabled =true;
	
	private EventReporter(){
		// The executor and its named thread are created once, together with the singleton.
		executor=new ReportExecutor(ExecutorUtils.buildSingleThreadScheduledExecutorService("Report Events Handler"));
        String shouldReportNetwork=AppConfigManager.getInstance().getConfigString("should_report_network");
        Timber.d("shouldReportNetwork:%s",shouldReportNetwork);
        // Only the value "false", in any letter case, disables reporting; a missing, empty or
        // other value leaves enabled true. It is read once, so later config changes have no
        // effect.
        if(StringUtils.isNotEmpty(shouldReportNetwork)&& shouldReportNetwork.toLowerCase().equals("false")) {
            Timber.d("not report network event");
            enabled = false;
        }
	}

    /**
     * 获取 EventReporter 实例
     */
    public static EventReporter getInstance() {
        if (null == instance) {
            synchronized (EventReporter.class) {
                if (null == instance) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }
	
	public void flush(){
		Timber.tag(TAG).d("start report");
		executor.startReport();
	}

    /**
     * A null builder is logged and dropped.
     */
    public void onEvent(EventBuilder builder) {
        if (null == builder) {
            Timber.tag(TAG).d("event must not be null");
            return;
        }

        Timber.tag(TAG).d("onEvent %s", builder);
        executor.add(ReportSession.eventBuilder(builder));
        // Comparing the constant first means a null type simply skips the flush.
        if("push".equals(builder.getType())){
            EventReporter.getInstance().flush();
        }
    }
}
