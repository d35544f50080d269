package com.qualatec.cloudcampus.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qualatec.cloudcampus.AppHarness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class FeedProbeTest extends AppHarness {
    private void probe(Class<? extends Activity> type, Intent intent) {
        System.out.println("=== " + type.getName());
        try {
            if (intent == null) intent = new Intent();
            intent.setClass(RuntimeEnvironment.getApplication(), type);
            Activity a = open(type, intent);
            for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
            System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
            Intent next = shadowOf(a).getNextStartedActivity();
            System.out.println("NEXT " + next + " finishing=" + a.isFinishing());
        } catch (Throwable t) {
            System.out.println("FAIL " + t);
            StackTraceElement[] st = t.getStackTrace();
            for (int i = 0; i < Math.min(12, st.length); i++) System.out.println("   at " + st[i]);
            Throwable c = t.getCause();
            while (c != null) { System.out.println(" cause " + c); st = c.getStackTrace(); for (int i = 0; i < Math.min(8, st.length); i++) System.out.println("   at " + st[i]); c = c.getCause(); }
        }
    }

    @Test
    public void probeAll() throws Exception {
        login("zhangli", "teacher123");
        String[] names = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/feedprobe/list"))).trim().split(",");
        for (String n : names) {
            if (n.isEmpty()) continue;
            String[] parts = n.split(":");
            Intent in = new Intent();
            for (int i = 1; i < parts.length; i++) { String[] kv = parts[i].split("="); in.putExtra(kv[0], Long.parseLong(kv[1])); }
            probe((Class<? extends Activity>) Class.forName("com.qualatec.cloudcampus." + parts[0]), in);
        }
    }
}
