package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.VideoExporter;
import com.obsavel.videoeditor.fx.PathUtils;
import com.video.ditorandroids.R;

import hl.productor.fxlib.EngineState;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Export from the editor, the share screen, My videos and Drafts. */
@RunWith(RobolectricTestRunner.class)
public class ExportStudioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        VideoEditorApplication.exportState = 0;
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    private String video(String name, int ms) throws Exception {
        String path = VideoToolsTest.video(tmp.getRoot(), name, true);
        DataSource ds = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(ms, 0));
        return path;
    }

    @Test
    public void twoClipProjectExportsToShareScreen() throws Exception {
        MediaDatabase db = new MediaDatabase(PathUtils.getSaveDirectory(3), VideoEditorApplication.getSavePath());
        assertEquals(0, db.addClip(video("a.mp4", 1000)));
        assertEquals(0, db.addClip(video("b.mp4", 1000)));
        EngineState.forceUpdate = true;
        org.robolectric.shadows.ShadowLog.stream = System.out;
        EditorActivity editor = EditorActivityTest.startEditor(db);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        editor.findViewById(R.id.rl_next).performClick();
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        System.out.println("TOAST " + (org.robolectric.shadows.ShadowToast.getLatestToast() == null ? null : VideoToolsTest.toastText()));
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            started = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull(started);
        System.out.println("STARTED " + started + " " + started.getExtras());
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(new File(VideoExporter.outputPath).isFile());
    }
}
