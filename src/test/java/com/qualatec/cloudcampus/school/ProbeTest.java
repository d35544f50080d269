package com.qualatec.cloudcampus.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qualatec.cloudcampus.AppHarness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class ProbeTest extends AppHarness {
    static final String[] SCREENS = {
        "module.notice.ClassNoticeFeedbackActivity", "module.notice.NoticeActivity", "module.notice.NoticePublishActivity",
        "module.notice.NoticeUnCheckedActivity", "module.notice.PreNoticeActivity", "module.notice.SchoolNoticeUnCheckedActivity",
        "module.notice.UnifiedNoticeListActivity", "module.notice.SchoolNoticeFeedbackActivity", "module.notice.UnCheckedUnifiedNoticeActivity",
        "module.homework.HomeUnCheckedActivity", "module.homework.HomeworkCountActiviy", "module.homework.HomeworkFeedbackActivity",
        "module.homework.HomeworkFeedbackByClassActivity", "module.homework.HomeworkPublishActivity", "module.homework.HomeWorkClassInfoActivity",
        "module.homeworkCheck.HomeworkCheckRecordActivity", "module.homeworkCheck.HomeworkCommitActivity", "module.homeworkCheck.LearnAnalysisListActivity",
        "module.homeworkCheck.TeacherInfoActivity", "module.homeworkCheck.homeworkDetail.HomeworkCheckDetailActivity",
        "module.behavior.BehaviorCheckActivity", "module.behavior.BehaviorClassInfoActivity", "module.behavior.BehaviorDispatchActivity",
        "module.behavior.BehaviorLeaderViewActivity", "module.behavior.BehaviorRegisterAcivity", "module.behavior.BehaviorReportActivity",
        "module.behavior.BehaviorTeacherRegisterActivity", "module.behavior.SelectStudentActivity", "module.behavior.SelectStudentsActivity",
        "ui.message.BehaviorCheckActivity", "ui.message.BehaviorRegisterAcivity", "ui.message.BehaviorReportActivity", "ui.message.HomeworkActivity",
        "ui.message.HomeworkFeedbackActivity", "ui.message.HomeworkPublishActivity", "ui.message.NoticeActivity", "ui.message.NoticePublishActivity",
        "ui.message.ScoreActivity", "ui.common.ScoreDetailActivity", "ui.common.ChooseClassActivity", "ui.common.ChooseTeacherActivity",
    };

    @Test
    public void probeTeacher() throws Exception {
        probe("zhangli", "teacher123");
    }

    @Test
    public void probeParent() throws Exception {
        probe("liming", "parent123");
    }

    void probe(String account, String pw) throws Exception {
        login(account, pw);
        for (String s : SCREENS) {
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.qualatec.cloudcampus." + s);
                Activity a = open(c, new Intent(RuntimeEnvironment.getApplication(), c));
                long end = System.currentTimeMillis() + 1500;
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                System.out.println("PROBE " + account + " OK " + s + " " + texts(a.getWindow().getDecorView()));
            } catch (Throwable t) {
                Throwable r = t;
                while (r.getCause() != null) r = r.getCause();
                StackTraceElement[] st = r.getStackTrace();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < Math.min(6, st.length); i++) sb.append(" @ ").append(st[i]);
                System.out.println("PROBE " + account + " FAIL " + s + " " + r + sb);
            }
        }
    }
}
