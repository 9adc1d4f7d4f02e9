package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.fx.FxManager;
import com.video.ditorandroids.R;

import hl.productor.fxlib.MediaPreviewPlayer;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConfigFilterTransActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A finger tap on the list's child, delivered as the parent hands it on (screen and local points). */
    private static void tapChild(AdapterView<?> list, int child) {
        View item = list.getChildAt(child);
        int[] itemAt = new int[2];
        int[] listAt = new int[2];
        item.getLocationOnScreen(itemAt);
        list.getLocationOnScreen(listAt);
        float x = itemAt[0] + item.getWidth() / 2f;
        float y = itemAt[1] + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            e.offsetLocation(-listAt[0], -listAt[1]);
            list.dispatchTouchEvent(e);
        }
        ConfigTextActivityTest.idle(500);
    }

    @Test
    public void filterChosenForSecondClipIsReturned() throws Exception {
        ConfigFilterActivity activity = ConfigTextActivityTest.open(ConfigFilterActivity.class, tmp.getRoot()).get();
        AdapterView<?> clips = activity.findViewById(R.id.clipgridview);
        clips.performItemClick(null, 1, 1);
        ConfigTextActivityTest.idle(500);
        tapChild((AdapterView<?>) activity.findViewById(R.id.hlv_fx), 2);
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = ConfigTextActivityTest.result(activity, 11);
        assertEquals(2, db.getClip(1).fxFilterEntity.index);
        assertEquals(FxManager.toTrackId(2), db.getClip(1).fxFilterEntity.filterId);
        assertEquals(-1, db.getClip(0).fxFilterEntity.index);
    }

    @Test
    public void autoTransitionsAreReturnedForEveryClip() throws Exception {
        ConfigTransActivity activity = ConfigTextActivityTest.open(ConfigTransActivity.class, tmp.getRoot()).get();
        activity.findViewById(R.id.iv_autotr_editor_activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.opera_auto_values).performClick();
        ConfigTextActivityTest.idle(500);
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = ConfigTextActivityTest.result(activity, 11);
        for (MediaClip clip : db.getClipArray()) {
            assertTrue(clip.fxTransEntityNew.index >= 1);
            assertEquals(FxManager.toFxId(clip.fxTransEntityNew.index), clip.fxTransEntityNew.transId);
        }
    }

    @Test
    public void tapOnPreviewWhilePlayingAlsoPausesTheVideoClip() throws Exception {
        String path = VideoToolsTest.video(tmp.getRoot(), "a.mp4", true);
        DataSource ds = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaDatabase project = new MediaDatabase(tmp.getRoot().getPath(), tmp.getRoot().getPath());
        assertEquals(0, project.addClip(path));
        EditorActivityTest.registerServices();
        ConfigFilterActivity activity = ConfigTextActivityTest.open(ConfigFilterActivity.class, project).get();
        activity.findViewById(R.id.conf_btn_preview).performClick();
        ConfigTextActivityTest.idle(500);
        Field field = MediaPreviewPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer pin = (MediaPlayer) field.get(null);
        assertTrue(activity.glView.isPlaying() && pin.isPlaying());

        activity.findViewById(R.id.conf_preview_container).performClick();
        assertFalse(activity.glView.isPlaying());
        assertFalse(pin.isPlaying());
    }
}
