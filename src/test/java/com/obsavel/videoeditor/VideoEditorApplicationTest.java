package com.obsavel.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsavel.videoeditor.fx.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorApplicationTest {

    @Test
    public void startUpMakesFoldersCopiesPresetMusicAndReadiesImageLoader() throws Exception {
        VideoEditorApplication app = (VideoEditorApplication) RuntimeEnvironment.getApplication();
        assertTrue(VideoEditorApplication.getInstance() == app);
        assertTrue(new File(PathUtils.getAppRootDir()).isDirectory());
        assertTrue(new File(PathUtils.getTmpDir()).isDirectory());
        assertTrue(new File(PathUtils.getPreloadMusicDir()).isDirectory());
        assertTrue(ImageLoader.getInstance().isInited());

        Map<String, Map<String, String>> music = VideoEditorApplication.getPresetMusicMap();
        assertEquals(6, music.size());
        Map<String, String> theme = music.get("music_i_remember_that_day.aac");
        assertEquals("music_i_remember_that_day.aac", theme.get("fileName"));
        assertEquals(10008, Integer.parseInt(theme.get("duration")));

        ShadowLooper.idleMainLooper();
        for (String fileName : music.keySet()) {
            File file = new File(PathUtils.getPreloadMusicDir() + fileName);
            for (int i = 0; i < 100 && file.length() < 4741; i++) {
                Thread.sleep(20);
            }
            assertEquals(fileName, 4741, file.length());
        }
    }
}
