package com.qualatec.cloudcampus.chat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.MainActivity;

import org.junit.Test;

public class ChatProbeTest extends AppHarness {
    static void dump(View v, String indent) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("PROBE " + indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " h=" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
    @Test
    public void probe() throws Exception {
        login("zhangli", "teacher123");
        final Object[] r = new Object[1];
        CloudRequestManager.getInstance().fetchMainPluginModuleList().subscribe(x -> r[0] = x, e -> r[0] = e);
        waitFor(() -> r[0] != null);
        System.out.println("PROBE rsp=" + r[0]);
        if (r[0] instanceof Throwable) ((Throwable) r[0]).printStackTrace(System.out);
        MainActivity main = open(MainActivity.class, new Intent());
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        android.support.v7.widget.RecyclerView list = ((com.qualatec.cloudcampus.view.recycler.PullRecyclerView) main.findViewById(R.id.pull_recycler_view)).getRecyclerView();
        System.out.println("PROBE count=" + list.getAdapter().getItemCount() + " " + list.getAdapter().getClass());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 20; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        dump(main.findViewById(R.id.pull_recycler_view), "");
    }
}
