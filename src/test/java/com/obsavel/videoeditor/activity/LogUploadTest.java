package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.obsavel.logcat.LogCatHelper;

import org.dradelor.videoeditor.database.ConfigServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class LogUploadTest {

    static File uploaded(String startedWith) {
        File[] files = stubserver.StubServer.uploadDir.listFiles((dir, name) -> name.endsWith("-logfile.zip"));
        for (File f : files == null ? new File[0] : files) {
            if (!startedWith.contains("|" + f.getName() + "|")) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void unfinishedExportOfDebuggableBuildUploadsItsZip() throws Exception {
        System.setProperty("stubserver.uploads", Files.createTempDirectory("uploads").toString());
        ConfigServer.SERVER_URL = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        stubserver.StubServer.uploadDir.mkdirs();
        String before = "|" + String.join("|", stubserver.StubServer.uploadDir.list()) + "|";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // What onCreate and its chain set before this step; a debuggable build turns logging on.
        activity.context = activity;
        activity.initHandler();
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        File clip = new File(activity.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
        }
        activity.getSharedPreferences("export", 0).edit().putString("export_flag", "exporting")
                .putString("export_pre_image_path", clip.getPath()).commit();

        activity.checkExportState();
        File zip = new File(LogCatHelper.getLogZipPath(activity));
        for (int i = 0; i < 400 && (uploaded(before) == null || zip.exists()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        File upload = uploaded(before);
        assertNotNull(upload);
        try (ZipFile z = new ZipFile(upload)) {
            assertEquals(8, z.getEntry("VideoShowLogPack/pre_clip.mp4").getSize());
        }
        assertFalse(zip.exists());
        assertEquals("idle", activity.getSharedPreferences("export", 0).getString("export_flag", null));
    }
}
