package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.video.ditorandroids.R;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.service.AudioClipService;
import com.obsavel.videoeditor.view.HorizontalListView;
import org.dradelor.videoeditor.database.SoundEntity;
import com.obsavel.videoeditor.service.VoiceClipService;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.draft.DraftItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import hl.productor.fxlib.EngineState;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A project of two photos, as the chooser hands it over. */
    public static MediaDatabase project(File dir) throws Exception {
        MediaDatabase db = new MediaDatabase(dir.getPath(), dir.getPath());
        for (String name : new String[] {"a.png", "b.png"}) {
            assertEquals(0, db.addClip(png(dir, name), "image/video"));
        }
        return db;
    }

    /** A blank 64x48 PNG in dir; returns its path. */
    static String png(File dir, String name) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    /** Lets bindService reach the app's own music and voice services, as the system would. */
    public static void registerServices() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioClipService.class),
                new ComponentName(app, AudioClipService.class),
                Robolectric.setupService(AudioClipService.class).onBind(null));
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VoiceClipService.class),
                new ComponentName(app, VoiceClipService.class),
                Robolectric.setupService(VoiceClipService.class).onBind(null));
    }

    /** Starts the editor as EditorChooseActivityNew.launchEditor does and lets its preview come up. */
    public static EditorActivity startEditor(MediaDatabase db) {
        return launchEditor(db).get();
    }

    public static ActivityController<EditorActivity> launchEditor(MediaDatabase db) {
        registerServices();
        // A fresh process starts with this flag set; an earlier test may have left a child screen open.
        EditorActivity.needsRefresh = true;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("load_type", "image/video");
        bundle.putSerializable("serializableImgData", db);
        intent.putExtras(bundle);
        ArrayList<String> songs = new ArrayList<String>();
        songs.add(db.getClipArray().get(0).path);
        intent.putExtra("selected", 0);
        intent.putExtra("playlist", songs);
        intent.putExtra("is_from_editor_choose", true);
        ActivityController<EditorActivity> c = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        c.windowFocusChanged(true);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return c;
    }

    /** Opens the toolbox tab and taps one of its items, as the user does; an item off screen is the last one, dragged into view. */
    public static void tapToolboxItem(EditorActivity activity, int position) {
        activity.toolboxGroup.check(R.id.toolbox_edit);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        HorizontalListView list = activity.advanceListView;
        if (position >= list.getChildCount()) {
            int[] loc = new int[2];
            list.getLocationOnScreen(loc);
            float y = loc[1] + list.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, loc[0] + list.getWidth() - 5, y, 0));
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_MOVE,
                        loc[0] + list.getWidth() - 5 - i * list.getWidth() / 10f, y, 0));
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, loc[0] + 5, y, 0));
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            position = list.getChildCount() - 1;
        }
        View item = list.getChildAt(position);
        int[] loc = new int[2];
        item.getLocationOnScreen(loc);
        float x = loc[0] + item.getWidth() / 2f;
        float y = loc[1] + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void previewPlaysTheProjectToItsEnd() throws Exception {
        EditorActivity activity = startEditor(project(tmp.getRoot()));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(activity.glView.isPlaying());
        assertTrue(activity.glView.getRenderTime() > 1f);
        ShadowLooper.idleMainLooper(8000, TimeUnit.MILLISECONDS);
        assertFalse(activity.glView.isPlaying());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
    }

    @Test
    public void toolboxOpensTextScreenWithTheProject() throws Exception {
        EditorActivity activity = startEditor(project(tmp.getRoot()));
        tapToolboxItem(activity, 1);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ConfigTextActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
        MediaDatabase sent = (MediaDatabase) started.intent.getSerializableExtra("serializableData");
        assertEquals(2, sent.getClipArray().size());
    }

    @Test
    public void seekingCuesTheMusicThatCoversThePosition() throws Exception {
        MediaDatabase db = project(tmp.getRoot());
        String[] music = {tmp.newFile("a.mp3").getPath(), tmp.newFile("b.mp3").getPath()};
        for (String path : music) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        // a.mp3 under the first 4 s; then 1..3 s of b.mp3, looped, under the last 4 s.
        SoundEntity first = SoundEntity.createSoundEntity("a", music[0], 0, 0, 4000, 10000, false, 50);
        first.gVideoEndTime = 4000;
        SoundEntity second = SoundEntity.createSoundEntity("b", music[1], 1000, 4000, 3000, 10000, true, 50);
        second.gVideoEndTime = 8000;
        db.addSoundEntity(first);
        db.addSoundEntity(second);
        EditorActivity activity = startEditor(db);
        activity.findViewById(R.id.fm_editor).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(activity.glView.isPlaying());

        View bar = activity.findViewById(R.id.editor_seekbar);
        float x = bar.getWidth() * 0.8f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Field field = AudioClipService.class.getDeclaredField("player");
        field.setAccessible(true);
        ShadowMediaPlayer player = Shadows.shadowOf((MediaPlayer) field.get(activity.audioService));
        // Wait until the seek has reached the music service and the preview has settled.
        int position = 0;
        for (int i = 0; i < 50; i++) {
            position = (int) (activity.glView.getRenderTime() * 1000);
            if (player.getCurrentPositionRaw() == 1000 + (position - 4000) % 2000) {
                break;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(position > 5000);
        assertEquals(DataSource.toDataSource(music[1]), player.getDataSource());
        assertEquals(1000 + (position - 4000) % 2000, player.getCurrentPositionRaw());
    }

    @Test
    public void videoSettingsReturnSquareModeToTheEditor() throws Exception {
        EditorActivity editor = startEditor(project(tmp.getRoot()));
        editor.findViewById(R.id.rl_setting).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(13, started.requestCode);
        SettingVideoActivity settings = Robolectric.buildActivity(SettingVideoActivity.class, started.intent)
                .setup().get();
        settings.findViewById(R.id.rl_square_mode).performClick();
        settings.findViewById(R.id.rl_next).performClick();
        ShadowActivity shadowSettings = Shadows.shadowOf(settings);
        assertEquals(13, shadowSettings.getResultCode());
        Shadows.shadowOf(editor).receiveResult(started.intent, 13, shadowSettings.getResultIntent());
        assertEquals(2, editor.mediaDatabase.videoMode);
    }

    @Test
    public void backThenOkSavesTheProjectAsDraftAndClosesTheEditor() throws Exception {
        EditorActivity editor = startEditor(project(tmp.getRoot()));
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        assertTrue(editor.isFinishing());
        List<DraftItem> drafts = VideoEditorApplication.getInstance().getDraftManager().listDrafts(0, 10);
        assertEquals(1, drafts.size());
        assertEquals(editor.mediaDatabase.getClip(0).path, drafts.get(0).showPicPath);
    }

    @Test
    public void videoSettingsReturnTheChosenBackgroundToTheEditor() throws Exception {
        EditorActivity editor = startEditor(project(tmp.getRoot()));
        int[][] choices = {{R.id.rl_white_background, 1, Color.WHITE}, {R.id.rl_black_background, 2, Color.BLACK}};
        for (int[] choice : choices) {
            editor.findViewById(R.id.rl_setting).performClick();
            ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
            SettingVideoActivity settings = Robolectric.buildActivity(SettingVideoActivity.class, started.intent)
                    .setup().get();
            settings.findViewById(choice[0]).performClick();
            settings.findViewById(R.id.rl_next).performClick();
            Shadows.shadowOf(editor).receiveResult(started.intent, 13, Shadows.shadowOf(settings).getResultIntent());
            assertEquals(choice[1], editor.mediaDatabase.background_color);
            assertEquals(choice[2], EngineState.backgroundColor);
        }
    }
}
