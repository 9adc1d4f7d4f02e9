package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.video.ditorandroids.R;

import com.obsavel.videoeditor.database.PictureUrlStore;
import com.obsavel.videoeditor.file.ImageLoader;
import com.obsavel.videoeditor.file.ResourceCallback;

import org.dradelor.videoeditor.database.ConfigServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class RecommendAppActivityTest {

    @Test
    public void listsPlaylistAndOpensTappedApp() throws Exception {
        ConfigServer.SERVER_URL = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        // The image cache folder as the start-up chain sets it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PictureUrlStore.initCacheDir(RuntimeEnvironment.getApplication());
        RecommendAppActivity activity = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        for (int i = 0; i < 400 && activity.adapter == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(3, activity.adapter.getCount());
        assertEquals("Music Cutter", activity.appList.get(1).get("title"));
        ListView list = activity.findViewById(R.id.recommend_listview);
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(ConfigServer.SERVER_URL + "/download/apps/musiccutter.apk", open.getData().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void iconUrlThatIsNotAUriIsAnsweredAsFailed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PictureUrlStore.initCacheDir(RuntimeEnvironment.getApplication());
        final CountDownLatch failed = new CountDownLatch(1);
        ImageLoader.loadImage("http://localhost/icons/music cutter.png", new ResourceCallback() {
            @Override
            public void onResult(String path) {
            }

            @Override
            public void onError(int responseCode, String msg) {
                failed.countDown();
            }
        });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }
}
