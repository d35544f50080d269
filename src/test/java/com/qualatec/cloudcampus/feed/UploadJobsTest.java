package com.qualatec.cloudcampus.feed;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.manger.UploadManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Uploads through UploadManager (oss.OssClientHolder, the real OSS SDK) reach the server stand-in. */
public class UploadJobsTest extends AppHarness {

    /** The recording screen's upload: the stand-in serves the same bytes back at the URL the app got. */
    @Test
    public void recordingIsServedBackAtTheUrlTheAppGot() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.amr");
        byte[] bytes = "#!AMR\nrecorded voice".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);

        String url = UploadManager.getInstance().uploadAudioObservable(file.getPath()).toBlocking().single();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /** A picture cut short, which can't be decoded, is uploaded as it is, and the user's file stays on the device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded as on a device
    public void undecodablePictureIsUploadedAndKept() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0001.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0};
        Files.write(file.toPath(), bytes);

        String url = UploadManager.getInstance().getUploadImageObservable(file.getPath()).toBlocking().single();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertTrue(file.exists());
    }
}
