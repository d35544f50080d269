package com.qualatec.cloudcampus.feed;

import com.qualatec.cloudcampus.oss.OssClient;
import com.qualatec.cloudcampus.oss.OssClientHolder;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;

public class DebugTest extends FeedTestBase {
    @Test
    public void oss() throws Exception {
        login("zhangli", "teacher123");
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.jpg");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[]{1,2,3}); }
        final Object[] r = new Object[1];
        Thread t = new Thread(() -> {
            try { r[0] = OssClient.upload("talkwebsz-img", "image_x.jpg", f.getAbsolutePath()); System.out.println("URL " + OssClientHolder.getInstance().getObjectUrl("talkwebsz-img", "image_x.jpg")); }
            catch (Throwable e) { r[0] = e; e.printStackTrace(System.out); }
        });
        t.start();
        waitFor(() -> r[0] != null);
        System.out.println("RESULT " + r[0] + " files=" + server.getStore().files(""));
    }
}
