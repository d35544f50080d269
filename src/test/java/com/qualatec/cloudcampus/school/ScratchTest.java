package com.qualatec.cloudcampus.school;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.behavior.SelectStudentsActivity;
import com.qualatec.cloudcampus.push.PushReceiver;
import com.qualatec.cloudcampus.ui.message.BehaviorReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class ScratchTest extends SchoolHarness {
    static void pc(android.view.View root, String text) {
        android.view.View v = find2(root, text);
        while (!v.hasOnClickListeners()) v = (android.view.View) v.getParent();
        v.performClick();
    }
    static android.view.View find2(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.view.View f = find2(((android.view.ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    @Test
    public void reportFromPush() throws Exception {
        loginReady("zhangli", "teacher123");
        SelectStudentsActivity select = open(SelectStudentsActivity.class, intent(SelectStudentsActivity.class)
                .putExtra("TYPENAME", "课堂表现").putExtra("POSITION", 0).putExtra("CLASSID", 101L));
        waitShows(select, "陈曦"); System.out.println("SEL " + texts(select.getWindow().getDecorView())); pc(select.getWindow().getDecorView(), "刘阳");
        select.findViewById(R.id.btn_behavior_anger).performClick();
        select.onRightClick(null);
        waitFor(select::isFinishing);
        AccountManager.getInstance().logout();
        final List<Activity> created = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        login("liming", "parent123");
        PendingIntent pi = new PushReceiver().buildContentIntent(RuntimeEnvironment.getApplication(), PushReceiver.PUSH_TYPE_BEHAVIOR);
        Intent intent = shadowOf(pi).getSavedIntent();
        Activity report = open(BehaviorReportActivity.class, intent);
        for (int i = 0; i < 50; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("TEXTS " + texts(report.getWindow().getDecorView()) + " finishing=" + report.isFinishing() + " destroyed=" + report.isDestroyed());
        for (Activity a : created) System.out.println("CREATED " + a + " " + a.isDestroyed() + " " + texts(a.getWindow().getDecorView()));
    }
}
