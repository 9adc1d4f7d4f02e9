package org.melvetor.danmaku.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DefMediaPlayerTest {

    @Test
    public void preparesPlaysReportsProgressAndCompletes() throws Exception {
        String path = "/sdcard/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<String> events = new ArrayList<String>();
        final AbsMediaPlayer player = AbsMediaPlayer.getMediaPlayer(true);
        player.setOnPreparedListener(mp -> events.add("prepared " + (mp == player)));
        player.setOnCompletionListener(mp -> events.add("completed " + (mp == player)));
        player.setOnProgressUpdateListener((mp, position, duration) -> {
            synchronized (events) {
                if (!events.contains("progress " + duration)) {
                    events.add("progress " + duration);
                }
            }
        });
        player.setDataSource(path);
        player.prepareAsync();
        ShadowLooper.idleMainLooper();
        assertEquals("prepared true", events.get(0));
        assertEquals(1000, player.getDuration());

        player.start();
        assertTrue(player.isPlaying());
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals("progress 1000", events.get(1));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("completed true", events.get(2));
        assertFalse(player.isPlaying());
        assertTrue(((DefMediaPlayer) player).timer == null);
        player.release();
    }
}
