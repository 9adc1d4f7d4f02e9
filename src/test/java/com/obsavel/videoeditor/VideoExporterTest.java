package com.obsavel.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsavel.videoeditor.fx.PathUtils;

import hl.productor.render.VideoPreviewView;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoExporterTest {

    private static boolean hasDone(List<int[]> progress) {
        for (int[] p : progress) {
            if (p[0] == 23) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void twoClipExportWritesOutputAndSendsProgress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<int[]> progress = new ArrayList<int[]>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 21 || msg.what == 23) {
                    progress.add(new int[] {msg.what, msg.getData().getInt("progress"), msg.getData().getInt("state")});
                }
            }
        };
        MediaDatabase db = new MediaDatabase(PathUtils.getWorkspaceDir(), "p");
        assertEquals(0, db.addClip(TestMedia.picture("a.png", 64, 36)));
        assertEquals(0, db.addClip(TestMedia.picture("b.png", 64, 36)));
        db.getClip(0).duration = 1000;
        db.getClip(1).duration = 1000;

        VideoPreviewView view = TestMedia.preview(context, handler, db);
        VideoExporter.setTrimMode(3);
        view.beginOutput(1);

        for (int i = 0; i < 2000 && !hasDone(progress); i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
        // The frames' progress (state 0) climbs, then the mux's final message (23, 100) comes.
        int last = -1;
        int done = -1;
        for (int i = 0; i < progress.size() && done < 0; i++) {
            int[] p = progress.get(i);
            if (p[0] == 23) {
                done = p[1];
            } else if (p[2] == 0) {
                assertTrue(p[1] >= last);
                last = p[1];
            }
        }
        assertTrue(last > 90);
        assertEquals(100, done);
        File output = new File(VideoExporter.outputPath);
        // The stand-in encoder logs a header and one line per frame: 2 s at 25 fps.
        List<String> lines = java.nio.file.Files.readAllLines(output.toPath());
        assertTrue(lines.get(0).startsWith("HLENC"));
        assertEquals(51, lines.size(), 1);
        assertTrue(!new File(PathUtils.getEncodeOutputPath()).exists());
    }
}
