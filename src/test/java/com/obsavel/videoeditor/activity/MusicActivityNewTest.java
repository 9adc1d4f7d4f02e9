package com.obsavel.videoeditor.activity;

import static com.obsavel.videoeditor.activity.MusicTestSupport.drag;
import static com.obsavel.videoeditor.activity.MusicTestSupport.file;
import static com.obsavel.videoeditor.activity.MusicTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.obsavel.videoeditor.entity.MusicInfo;
import com.obsavel.videoeditor.fx.PathUtils;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityNewTest {

    private static String[][] rows;

    /** The device's audio library (MediaStore has no provider under Robolectric). */
    public static class AudioLibrary extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data", "title", "artist", "duration" });
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    private Context app;
    private String track;

    @Before
    public void audioLibrary() throws Exception {
        app = RuntimeEnvironment.getApplication();
        track = file(app, "tone.mp3", 64).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Only the first is usable: the second lasts under a second, the third is no audio file.
        rows = new String[][] { { "7", track, "Tone", "Someone", "20000" },
                { "8", file(app, "blip.mp3", 64).getAbsolutePath(), "Blip", "Someone", "500" },
                { "9", file(app, "notes.txt", 64).getAbsolutePath(), "Notes", "Someone", "20000" } };
        Robolectric.setupContentProvider(AudioLibrary.class, "media");
    }

    private static MusicActivityNew start(Intent intent) {
        return Robolectric.buildActivity(MusicActivityNew.class, intent).setup().get();
    }

    /** Opens a tab and waits for its list to load. */
    private static ListView tab(MusicActivityNew activity, int tabId, int page) throws Exception {
        activity.findViewById(tabId).performClick();
        ListView list = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView()
                .findViewById(R.id.choosevideo_listview);
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            idle(10);
        }
        return list;
    }

    /** Taps the first local track and returns the music setting dialog it opens. */
    private static View pickLocalTrack(MusicActivityNew activity) throws Exception {
        ListView list = tab(activity, R.id.music_nav_local, 1);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle(100);
        assertTrue(activity.mediaPlayer.isPlaying());
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.music_rangeseekbar) != null) {
                return view;
            }
        }
        throw new AssertionError("no music dialog");
    }

    private static SoundEntity pickedSound(MusicActivityNew activity) {
        return (SoundEntity) shadowOf(activity).getResultIntent().getSerializableExtra("item");
    }

    @Test
    public void localTrackPickedWithTrimmedRangeComesBackInProject() throws Exception {
        ConfigMusicActivity config = MusicTestSupport.startConfig(ConfigMusicActivity.class,
                MusicTestSupport.project(3), 0f);
        config.findViewById(R.id.conf_add_music).performClick();
        Intent request = shadowOf(config).getNextStartedActivity();
        MusicActivityNew picker = start(request);

        View dialog = pickLocalTrack(picker);
        // The left thumb, from the left end to the middle of the bar: the range starts at 10 s.
        View bar = dialog.findViewById(R.id.music_rangeseekbar);
        drag(bar, 24, bar.getWidth() / 2f);
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        assertEquals(2, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());

        shadowOf(config).receiveResult(request, 2, shadowOf(picker).getResultIntent());
        config.findViewById(R.id.rl_next).performClick();
        SoundEntity sound = ((MediaDatabase) shadowOf(config).getResultIntent()
                .getSerializableExtra("serializableData")).getSoundList().get(0);
        assertEquals(track, sound.path);
        assertEquals(10000, sound.start_time);
        assertEquals(20000, sound.end_time);
        assertEquals(10000, sound.gVideoEndTime - sound.gVideoStartTime);
    }

    @Test
    public void rangeKeepsAtLeastOneSecond() throws Exception {
        MusicActivityNew picker = start(new Intent(app, MusicActivityNew.class).putExtra("REQUEST_CODE", 1));
        View dialog = pickLocalTrack(picker);
        View bar = dialog.findViewById(R.id.music_rangeseekbar);
        drag(bar, 24, bar.getWidth());
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        assertEquals(19000, pickedSound(picker).start_time);
        assertEquals(20000, pickedSound(picker).end_time);
    }

    @Test
    public void pickedTrackIsInHistory() throws Exception {
        // Started as the editor starts it: request 12 with the project.
        MediaDatabase project = new MediaDatabase();
        Intent intent = new Intent(app, MusicActivityNew.class).putExtra("REQUEST_CODE", 12)
                .putExtra("serializableData", project);
        MusicActivityNew picker = start(intent);
        pickLocalTrack(picker).findViewById(R.id.bt_dialog_ok).performClick();
        assertEquals(12, shadowOf(picker).getResultCode());
        assertEquals(track, pickedSound(picker).path);
        assertTrue(shadowOf(picker).getResultIntent().getSerializableExtra("serializableData") instanceof MediaDatabase);

        ListView history = tab(start(intent), R.id.music_nav_history, 2);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(track, ((MusicInfo) history.getAdapter().getItem(0)).path);
    }

    /** Waits for the preset file to be copied whole from its raw resource. */
    private void assertCopied(String path) throws Exception {
        String name = path.substring(PathUtils.getPreloadMusicDir().length());
        InputStream raw = app.getResources().openRawResource(
                app.getResources().getIdentifier(name.replace(".aac", ""), "raw", app.getPackageName()));
        int size = raw.available();
        raw.close();
        for (int t = 0; t < 100 && new File(path).length() < size; t++) {
            Thread.sleep(10);
        }
        assertEquals(size, new File(path).length());
    }

    @Test
    public void lostPresetTrackIsCopiedAgainAndListed() throws Exception {
        // A preset file lost since start-up's copy: listing the presets copies it from raw again.
        String lost = PathUtils.getPreloadMusicDir() + "music_i_remember_that_day.aac";
        idle(0);
        assertCopied(lost);
        assertTrue(new File(lost).delete());
        MusicActivityNew picker = start(new Intent(app, MusicActivityNew.class).putExtra("REQUEST_CODE", 1));
        ListView list = tab(picker, R.id.music_nav_preload, 0);
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertCopied(((MusicInfo) list.getAdapter().getItem(i)).path);
        }
    }
}
