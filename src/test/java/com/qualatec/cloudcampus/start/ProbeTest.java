package com.qualatec.cloudcampus.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qualatec.cloudcampus.AppHarness;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class ProbeTest extends AppHarness {
    @Test
    public void probe() throws Exception {
        login(System.getProperty("probe.account", "zhangli"), System.getProperty("probe.password", "teacher123"));
        String[] names = System.getProperty("probe.screens",
                "ui.me.AboutActivity,ui.me.CommonSetActivity,ui.me.FeedbackIMActivity,ui.me.PointCardActivity,ui.me.SetCityActivity,"
                + "ui.me.SetGradeActivity,ui.me.SettingAccountNameActivity,ui.me.SettingPasswordAcivity,ui.me.SettingPortalActivity,"
                + "ui.me.ChangePswActivity,ui.me.BindingPhoneNumberActivity,ui.me.UploadAvatarActivity,ui.me.UserClassListActivity,"
                + "ui.me.UserDetailsActivity,ui.me.AddressListActivity,ui.me.SwitchUserActivity,ui.me.joinClass.JoinClassActivity,"
                + "ui.me.joinClass.GovClassActivity,module.profile.UserProfileActivity,module.garden.GardenerRankListActivity,"
                + "module.garden.PointCardActivity,module.debug.RecentLogActivity,module.privatization.SwitchServerActivity,"
                + "ui.MiddleActivity,ui.IntroduceActivity").split(",");
        for (String name : names) {
            System.out.println("PROBE == " + name);
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.qualatec.cloudcampus." + name);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
                intent.putExtra("classes", new String[]{"101"});
                intent.putExtra("classId", 101L);
                intent.putExtra("personal_user_id", "1002");
                intent.putExtra("groupName", "教职工");
                intent.putExtra("conversations_identify", "1");
                Activity a = open(type, intent);
                for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
                for (String t : texts(a.getWindow().getDecorView())) System.out.println("PROBE    " + t);
                System.out.println("PROBE    toast=" + ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) {
                System.out.println("PROBE FAIL " + t);
                StackTraceElement[] st = t.getStackTrace();
                for (int i = 0; i < Math.min(8, st.length); i++) System.out.println("PROBE      at " + st[i]);
                Throwable c = t.getCause();
                while (c != null) { System.out.println("PROBE   cause " + c); StackTraceElement[] s2 = c.getStackTrace(); for (int i = 0; i < Math.min(6, s2.length); i++) System.out.println("PROBE      at " + s2[i]); c = c.getCause(); }
            }
        }
    }
}
