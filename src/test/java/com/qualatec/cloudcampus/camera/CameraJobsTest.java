/*
 * Robolectric tests of the camera screens. They cover the camera list, limited to the logged-in
 * user's classes, the camera screen it opens, and the settings helper that turns Wi-Fi details
 * into a sound wave file. Results are read from the shown texts, the latest toast and the intents
 * recorded on the Robolectric shadow. Clicks go through ViewActions rather than the harness's own
 * click.
 */
package com.qualatec.cloudcampus.camera;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.camera.CameraActivity;
import com.qualatec.cloudcampus.module.camera.CameraListActivity;
import com.qualatec.cloudcampus.module.camera.CameraSettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.qualatec.cloudcampus.chat.ViewActions.click;
import static com.qualatec.cloudcampus.chat.ViewActions.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraJobsTest extends AppHarness {

    /** The list shows the cameras of the user's classes; an online one opens the camera screen. */
    @Test
    public void listOpensOnlineCamera() throws Exception {
        login("zhangli", "teacher123");
        CameraListActivity list = open(CameraListActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("一年级(1)班教室"));
        // The other class's camera must be absent, because the list holds only the cameras of this
        // teacher's classes.
        assertFalse(texts(root).contains("二年级(1)班教室"));
        clickRow(root, "一年级(1)班教室");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());

        CameraActivity camera = open(CameraActivity.class, next);
        List<String> shown = texts(camera.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("一年级(1)班教室"));
        // The online state label is read from the app's resources, so the check follows the string
        // resource rather than a fixed text.
        assertTrue(shown.toString(), shown.contains(camera.getString(R.string.str_state_on)));
    }

    /** An offline camera is not opened. */
    @Test
    public void offlineCameraIsNotOpened() throws Exception {
        // A teacher whose class camera the seeded server reports as offline.
        login("wangqiang", "teacher456");
        CameraListActivity list = open(CameraListActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("二年级(1)班教室"));
        clickRow(root, "二年级(1)班教室");
        assertEquals("摄像机已离线，请确认摄像机是否联网", ShadowToast.getTextOfLatestToast());
        // Null means the tap started no screen at all; the toast is its only outcome.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    /** Opened from a link without a camera, the camera screen goes to the list. */
    @Test
    public void cameraWithoutInfoGoesToList() throws Exception {
        login("zhangli", "teacher123");
        // An intent with no extras stands for a link that carries no camera.
        CameraActivity camera = open(CameraActivity.class, new Intent());
        // The screen redirects to the list and finishes itself rather than staying open with
        // nothing to show.
        assertEquals(CameraListActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.isFinishing());
    }

    /** The settings helper makes the sound wave from the Wi-Fi name and password; without them it fails. */
    @Test
    public void settingsCreatesSoundWave() throws Exception {
        login("zhangli", "teacher123");
        CameraSettingsActivity settings = open(CameraSettingsActivity.class, new Intent());
        // The first send goes out with both Wi-Fi fields empty and is expected to fail.
        click(settings.findViewById(R.id.btnSendWav));
        // The outcome is only visible as a toast, so the test waits for that toast text rather
        // than asserting at once.
        waitFor(() -> "生成声波失败！".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) settings.findViewById(R.id.editWifiSSID)).setText("school-wifi");
        ((EditText) settings.findViewById(R.id.editWifiPassword)).setText("12345678");
        click(settings.findViewById(R.id.btnSendWav));
        waitFor(() -> "生成声波成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send leaves sound_wav.wav in the CloudCampus folder of external storage. A
        // non-zero length shows the file was written.
        File wav = new File(new File(Environment.getExternalStorageDirectory(), "CloudCampus"), "sound_wav.wav");
        assertTrue(wav.length() > 0);
    }

    /** A send after the password was cleared fails, though an earlier send made the wave. */
    @Test
    public void clearedPasswordFailsAfterASend() throws Exception {
        login("zhangli", "teacher123");
        CameraSettingsActivity settings = open(CameraSettingsActivity.class, new Intent());
        ((EditText) settings.findViewById(R.id.editWifiSSID)).setText("school-wifi");
        ((EditText) settings.findViewById(R.id.editWifiPassword)).setText("12345678");
        click(settings.findViewById(R.id.btnSendWav));
        waitFor(() -> "生成声波成功！".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) settings.findViewById(R.id.editWifiPassword)).setText("");
        // Only the password is cleared and the network name stays. The wave file from the first
        // send must not make this send succeed.
        click(settings.findViewById(R.id.btnSendWav));
        waitFor(() -> "生成声波失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
