/*
 * Checks the event-report pipeline against the AppHarness test server. Events and the result of
 * each request are written as ReportDBBean rows, and a flush, or a start of the timed strategy,
 * uploads the rows and deletes them. The `stored` helper scans the data text of every row, so each
 * test waits for a text to appear or disappear. The attribute test uses only EventBuilder and
 * needs no server. The login test reads its reports from Robolectric's ShadowLog under the
 * "Answers" tag.
 */
package com.qualatec.cloudcampus.module.report;

import android.content.Context;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.LoginObserver;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.ReportDBBean;
import com.qualatec.cloudcampus.data.jsonBean.ReportSession;
import com.qualatec.cloudcampus.manger.EventReporter;
import com.qualatec.cloudcampus.module.report2.EventBuilder;
import com.qualatec.cloudcampus.module.report2.TimedReportStrategy;
import com.qualatec.thrift.common.ResultCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import campus.server.ServerError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReportJobsTest extends AppHarness {

    /**
     * The tests only query this DAO, to see what the reporter has kept in its table.
     */
    private final BaseDao<ReportDBBean, Long> rows = new BaseDao<ReportDBBean, Long>(ReportDBBean.class, true);

    /** Whether a stored event holds all these texts. */
    private boolean stored(String... texts) {
        // A row matches only when its data holds every text, so stored("ReportEventsReq", code)
        // needs both in the same row. With no texts, any row matches. An empty table gives false.
        for (ReportDBBean bean : rows.queryAll()) {
            boolean all = true;
            for (String text : texts) {
                // The &= keeps testing the remaining texts after a miss, which gives the same
                // result as stopping early.
                all &= bean.data.contains(text);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** An event is kept in the database until a flush has uploaded it; each request's result is reported too. */
    @Test
    public void eventsAreStoredThenUploadedOnFlush() throws Exception {
        // The LoginReq row waited for below comes from this login's own request.
        login("zhangli", "teacher123");
        // The fully qualified name is needed because the imported EventReporter is the manger one,
        // which the last test uses.
        com.qualatec.cloudcampus.module.report.EventReporter.getInstance()
                .onEvent(new EventBuilder("share").put("platform", "wechat"));
        waitFor(() -> stored("wechat"));
        waitFor(() -> stored("LoginReq"));

        com.qualatec.cloudcampus.module.report.EventReporter.getInstance().flush();
        // Both rows must be gone, because the flush uploads the login's result along with the
        // share event.
        waitFor(() -> !stored("wechat") && !stored("LoginReq"));
    }

    /** A page the server refuses stays stored for a later upload. */
    @Test
    public void refusedUploadKeepsTheEvents() throws Exception {
        login("zhangli", "teacher123");
        // From here on, every ReportEventsReq fails with RetCode_Error, so the flush's upload is
        // refused.
        server.on("ReportEventsReq", call -> {
            throw new ServerError(ResultCode.RetCode_Error, "busy");
        });
        com.qualatec.cloudcampus.module.report.EventReporter.getInstance()
                .onEvent(new EventBuilder("share").put("platform", "qq"));
        waitFor(() -> stored("qq"));

        com.qualatec.cloudcampus.module.report.EventReporter.getInstance().flush();
        // The refused upload is itself reported as a request result, whose row holds the request
        // name and the code as a quoted JSON string. Waiting for that row shows the upload was
        // tried before the event is checked.
        waitFor(() -> stored("ReportEventsReq", "\"retCode\":\"" + ResultCode.RetCode_Error.getValue() + "\""));
        assertTrue(stored("qq"));
    }

    /** The timed strategy uploads at start only when the last report is older than six hours, and notes when it reported. */
    @Test
    public void timedStrategyUploadsWhenLastReportIsOld() throws Exception {
        login("zhangli", "teacher123");
        TimedReportStrategy strategy = new TimedReportStrategy();
        strategy.report(ReportSession.eventBuilder(new EventBuilder("open").put("page", "timed")));

        // One second ago is well within six hours, so the first start must not upload.
        long recent = System.currentTimeMillis() - 1000;
        PreferenceUtils.put(context(), TimedReportStrategy.LAST_REPORT_TIME_KEY, recent);
        strategy.start();
        // The stored time is unchanged, which shows that start neither uploaded nor noted a
        // report.
        assertEquals(recent, PreferenceUtils.get(context(), TimedReportStrategy.LAST_REPORT_TIME_KEY, 0L));
        assertTrue(stored("timed"));

        // This sets the last report to 25,200,000 ms (7 h) before recent, which is past the
        // six-hour limit.
        PreferenceUtils.put(context(), TimedReportStrategy.LAST_REPORT_TIME_KEY, recent - 7 * 3600 * 1000L);
        strategy.start();
        // The test checks >= recent because the new time is taken after recent was computed.
        assertTrue((Long) PreferenceUtils.get(context(), TimedReportStrategy.LAST_REPORT_TIME_KEY, 0L) >= recent);
        waitFor(() -> !stored("timed"));
    }

    /** An event's attributes: no nulls, values cut to 100 characters, at most 20 keys. */
    @Test
    public void eventAttributesFollowTheLimits() {
        // The cast selects the String overload of put. The null value must be dropped, not stored.
        EventBuilder builder = new EventBuilder("limits").put("nothing", (String) null);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            longText.append('x');
        }
        builder.put("long", longText.toString());
        // After "long" there are 25 numbered keys. The cap is 20 keys, so with "long" kept, k0 to
        // k18 fit and k19 is the first one refused.
        for (int i = 0; i < 25; i++) {
            builder.put("k" + i, i);
        }
        Map<String, String> attributes = builder.getCustomAttributes();
        assertFalse(attributes.containsKey("nothing"));
        assertEquals(100, attributes.get("long").length());
        assertEquals(20, attributes.size());
        assertFalse(attributes.containsKey("k19"));
    }

    /** Each login is timed from its request to its answer; a success and a refusal each report it with the duration. */
    @Test
    public void loginIsTimedAndReported() throws Exception {
        // Clearing earlier log lines leaves only this test's two login reports to match.
        ShadowLog.clear();
        login("zhangli", "teacher123");
        // Logging out makes the next call a fresh login request, which the wrong password turns
        // into a refusal.
        AccountManager.getInstance().logout();
        final String[] error = new String[1];
        AccountManager.getInstance().login(new LoginObserver() {
            @Override
            public void onLoginSuccess(boolean isFirst) {
                error[0] = "logged in";
            }

            @Override
            public void onLoginError(String msg, int code) {
                error[0] = msg;
            }
        }, "zhangli", "wrong", null, null, null);
        waitFor(() -> error[0] != null);

        StringBuilder reports = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            reports.append(item.msg).append('\n');
        }
        // The pattern needs exactly two lines, success first and then failure, each with a
        // whole-number duration.
        assertTrue(reports.toString(), reports.toString()
                .matches("login \\{success=true, duration=\\d+\\}\nlogin \\{success=false, duration=\\d+\\}\n"));
    }

    /** A named event goes to the server, which says how long the app need not report it again. */
    @Test
    public void namedEventKeepsTheServersIgnoreTime() throws Exception {
        login("liming", "parent123");
        EventReporter.reportEvent("wechat_share", null);
        // The ignore time is kept under the event name. It is compared with the current time
        // divided by 1000, so it must lie in the future in seconds.
        waitFor(() -> (Long) PreferenceUtils.get(context(), "wechat_share", 0L) > System.currentTimeMillis() / 1000);
    }
}
