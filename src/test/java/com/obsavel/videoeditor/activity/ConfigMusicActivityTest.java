package com.obsavel.videoeditor.activity;

import static com.obsavel.videoeditor.activity.MusicTestSupport.drag;
import static com.obsavel.videoeditor.activity.MusicTestSupport.idle;
import static com.obsavel.videoeditor.activity.MusicTestSupport.project;
import static com.obsavel.videoeditor.activity.MusicTestSupport.startConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigMusicActivityTest {

    private static SoundEntity track(String path, int start, int end) {
        return SoundEntity.createSoundEntity("Tone", path, start, 0, end, 20000, true, 50);
    }

    private static MediaDatabase result(ConfigMusicActivity activity) {
        assertEquals(6, shadowOf(activity).getResultCode());
        return (MediaDatabase) shadowOf(activity).getResultIntent().getSerializableExtra("serializableData");
    }

    @Test
    public void pickedTrackIsPlacedTrimmedAndMixedOnTimeline() throws Exception {
        ConfigMusicActivity activity = startConfig(ConfigMusicActivity.class, project(3), 0f);
        activity.findViewById(R.id.conf_add_music).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicActivityNew.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("REQUEST_CODE", 0));
        shadowOf(activity).receiveResult(picker, 2, new Intent().putExtra("item", track("/m/a.mp3", 2000, 7000)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.conf_del_music).getVisibility());

        // The end handle sits 5 s (250 px) right of the cursor; drag it 20 px (400 ms) left.
        View timeline = activity.findViewById(R.id.conf_timeline_view);
        // TimelineView takes its centre from the previous layout's width in onMeasure: lay it out again.
        timeline.requestLayout();
        idle(100);
        float end = timeline.getWidth() / 2f + 250;
        drag(timeline, end, end - 20);
        activity.volumeSeek.setProgress(30);
        activity.findViewById(R.id.rl_next).performClick();

        SoundEntity sound = result(activity).getSoundList().get(0);
        assertEquals("/m/a.mp3", sound.path);
        assertEquals(0, sound.gVideoStartTime);
        assertEquals(4600, sound.gVideoEndTime);
        assertEquals(30, sound.musicset_video);
    }

    @Test
    public void deleteAndNoSpaceAtEndThenBackRestoresTracks() throws Exception {
        MediaDatabase db = project(3);
        SoundEntity existing = track("/m/old.mp3", 0, 5000);
        existing.gVideoEndTime = 5000;
        db.addSoundEntity(existing);
        ConfigMusicActivity activity = startConfig(ConfigMusicActivity.class, db, 0f);

        activity.findViewById(R.id.conf_del_music).performClick();
        assertTrue(activity.mediaDatabase.getSoundList().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.conf_add_music).getVisibility());

        // Scrolled to the end of the 12 s timeline there is no room for a track.
        View timeline = activity.findViewById(R.id.conf_timeline_view);
        drag(timeline, 300, -900);
        activity.findViewById(R.id.conf_add_music).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, 2, new Intent().putExtra("item", track("/m/a.mp3", 0, 5000)));
        assertTrue(activity.mediaDatabase.getSoundList().isEmpty());
        assertEquals(activity.getString(R.string.timeline_not_space), MusicTestSupport.lastToast());

        activity.findViewById(R.id.rl_back).performClick();
        assertEquals("/m/old.mp3", result(activity).getSoundList().get(0).path);
    }
}
