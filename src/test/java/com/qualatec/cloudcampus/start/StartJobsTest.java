package com.qualatec.cloudcampus.start;

import android.content.Intent;
import android.widget.EditText;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class StartJobsTest extends AppHarness {
    @Test
    public void login() throws Exception {
        ShadowLog.stream = System.out;
        LoginActivity screen = open(LoginActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_login_account)).setText("zhangli");
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("teacher123");
        screen.findViewById(R.id.btn_login_submit).performClick();
        try {
            waitFor(() -> shadowOf(screen).getNextStartedActivity() != null);
        } finally {
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
            System.out.println("LOGGED " + AccountManager.getInstance().isLoggedIn());
            System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " enabled " + screen.findViewById(R.id.btn_login_submit).isEnabled()+ " " + ((EditText) screen.findViewById(R.id.et_login_account)).getText());
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                System.out.println("THREAD " + e.getKey().getName());
                for (StackTraceElement el : e.getValue()) System.out.println("    " + el);
            }
        }
    }
}
