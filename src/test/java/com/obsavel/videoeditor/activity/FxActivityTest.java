package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.video.ditorandroids.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FxActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void returnsTheChosenFxModeToTheEditor() throws Exception {
        String video = tmp.newFile("v.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(4000, 0));
        Intent intent = new Intent().putExtra("name", "v.mp4").putExtra("path", video).putExtra("fxmode", "25");
        FxActivity activity = Robolectric.buildActivity(FxActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.btn_fx_ok).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(3, shadow.getResultCode());
        assertEquals(25, shadow.getResultIntent().getExtras().getInt("filtermode"));
    }

    @Test
    public void playTappedBeforeThePreviewSurfaceExistsDoesNothing() throws Exception {
        String video = tmp.newFile("v.mp4").getPath();
        Intent intent = new Intent().putExtra("name", "v.mp4").putExtra("path", video).putExtra("fxmode", "25");
        FxActivity activity = Robolectric.buildActivity(FxActivity.class, intent).setup().get();
        assertNull(activity.mediaPlayer);
        activity.findViewById(R.id.img_video).performClick();
        assertNull(activity.mediaPlayer);
        assertFalse(activity.isFinishing());
    }
}
