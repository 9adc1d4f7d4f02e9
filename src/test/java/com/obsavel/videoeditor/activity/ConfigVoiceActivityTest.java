package com.obsavel.videoeditor.activity;

import static com.obsavel.videoeditor.activity.MusicTestSupport.idle;
import static com.obsavel.videoeditor.activity.MusicTestSupport.project;
import static com.obsavel.videoeditor.activity.MusicTestSupport.startConfig;
import static com.obsavel.videoeditor.activity.MusicTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsavel.videoeditor.service.VoiceClipService;
import com.obsavel.videoeditor.tool.RecordUtil;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigVoiceActivityTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Holds the record button for about holdMs of wall time; returns the recorded file. */
    private static File record(ConfigVoiceActivity activity, long holdMs) throws Exception {
        View add = activity.findViewById(R.id.conf_add_music);
        touch(add, MotionEvent.ACTION_DOWN, 1);
        // ShadowMediaRecorder writes nothing: put the bytes the microphone would have given.
        File file = RecordUtil.savePath;
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[16]);
        out.close();
        for (long t = 0; t < holdMs; t += 100) {
            Thread.sleep(100);
            idle(100);
        }
        touch(add, MotionEvent.ACTION_UP, 1);
        idle(100);
        return file;
    }

    @Test
    public void recordOfEnoughLengthIsAddedAtTimelinePosition() throws Exception {
        ConfigVoiceActivity activity = startConfig(ConfigVoiceActivity.class, project(2), 2f);
        File file = record(activity, 1200);

        SoundEntity voice = activity.mediaDatabase.getVoiceList().get(0);
        assertEquals(file.getAbsolutePath(), voice.path);
        assertEquals(2000, voice.gVideoStartTime);
        assertTrue(voice.gVideoEndTime > 2000);
        assertEquals(activity.getString(R.string.record_completed), MusicTestSupport.lastToast());

        activity.findViewById(R.id.rl_next).performClick();
        assertEquals(6, shadowOf(activity).getResultCode());
        MediaDatabase back = (MediaDatabase) shadowOf(activity).getResultIntent()
                .getSerializableExtra("serializableData");
        assertEquals(file.getAbsolutePath(), back.getVoiceList().get(0).path);
    }

    /** The voice service that the screen's bindService reaches, as the system hands it on. */
    private static VoiceClipService bindVoiceService() {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), VoiceClipService.class);
        VoiceClipService service = Robolectric.buildService(VoiceClipService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), service.onBind(bind));
        return service;
    }

    @Test
    public void voiceOverIsPlayedMixedAndDeleted() throws Exception {
        File file = MusicTestSupport.file(RuntimeEnvironment.getApplication(), "voice.aac", 16);
        SoundEntity voice = SoundEntity.createSoundEntity("", file.getAbsolutePath(), 0, 1000, 2000, 2000, true, 50);
        voice.gVideoEndTime = 3000;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaDatabase db = project(2);
        db.addVoiceEntity(voice);
        VoiceClipService service = bindVoiceService();
        ConfigVoiceActivity activity = startConfig(ConfigVoiceActivity.class, db, 2f);

        activity.translationProgress.setProgress(30);
        activity.findViewById(R.id.conf_btn_preview).performClick();
        idle(500);
        assertTrue(activity.mGLSurfaceView.isPlaying());
        assertEquals(30, service.findSoundAt(2500).musicset_video);
        activity.findViewById(R.id.conf_preview_container).performClick();
        idle(500);
        assertFalse(activity.mGLSurfaceView.isPlaying());

        activity.findViewById(R.id.conf_del_music).performClick();
        assertFalse(file.exists());
        activity.findViewById(R.id.rl_next).performClick();
        assertTrue(((MediaDatabase) shadowOf(activity).getResultIntent().getSerializableExtra("serializableData"))
                .getVoiceList().isEmpty());
    }

    @Test
    public void voiceStartsWhenPreviewEntersItsRange() throws Exception {
        File file = MusicTestSupport.file(RuntimeEnvironment.getApplication(), "voice.aac", 16);
        SoundEntity voice = SoundEntity.createSoundEntity("", file.getAbsolutePath(), 0, 860, 1600, 1600, false, 50);
        voice.gVideoEndTime = 2460;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1600, 0));
        MediaDatabase db = project(3);
        db.addVoiceEntity(voice);
        VoiceClipService service = bindVoiceService();
        ConfigVoiceActivity activity = startConfig(ConfigVoiceActivity.class, db, 0f);

        activity.findViewById(R.id.conf_btn_preview).performClick();
        for (int t = 0; t < 1800; t += 100) {
            Thread.sleep(100);
            idle(100);
        }
        MediaPlayer player = ReflectionHelpers.getField(service, "player");
        assertTrue(activity.mGLSurfaceView.getRenderTime() > 0.86f && activity.mGLSurfaceView.getRenderTime() < 2.46f);
        assertTrue(player != null && player.isPlaying());
    }

    @Test
    public void tooShortRecordIsRefused() throws Exception {
        ConfigVoiceActivity activity = startConfig(ConfigVoiceActivity.class, project(2), 2f);
        File file = record(activity, 0);

        assertTrue(activity.mediaDatabase.getVoiceList().isEmpty());
        assertFalse(file.exists());
        idle(activity.popupDelayTime + 100);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(tip);
        assertEquals(activity.getString(R.string.record_too_short), ((TextView) tip.getContentView().findViewById(R.id.textView_poptipscenter)).getText().toString());
    }
}
