package org.dradelor.videoeditor.database;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;

import com.obsavel.videoeditor.TestMedia;
import com.obsavel.videoeditor.fx.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {

    private static String file(String name) throws Exception {
        String path = PathUtils.getTmpDir() + name;
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[] {1, 2, 3});
        out.close();
        return path;
    }

    private static String video(String name, int width, int height, String hasAudio) throws Exception {
        String path = file(name);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        if (hasAudio != null) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, hasAudio);
        }
        return path;
    }

    @Test
    public void addClipRefusals() throws Exception {
        MediaDatabase db = new MediaDatabase();
        String picture = TestMedia.picture("p.png", 32, 16);
        assertEquals(2, db.addClip(PathUtils.getTmpDir() + "none.png"));
        assertEquals(2, db.addClip(file("nometa.mp4")));
        assertEquals(1, db.addClip(video("big.mp4", 3840, 2160, "yes")));
        assertEquals(3, db.addClip(video("mute.mp4", 1280, 720, null)));
        assertEquals(5, db.addClip(picture, "video"));
        assertEquals(5, db.addClip(video("v.mp4", 1280, 720, "yes"), "image"));
        assertEquals(4, db.addClip(picture, 100));
        assertEquals(0, db.getClipArray().size());

        assertEquals(0, db.addClip(video("v.mp4", 1280, 720, "yes"), "video"));
        MediaClip clip = db.getClip(0);
        assertEquals(720, clip.video_w_real);
        assertEquals(1280, clip.video_h_real);
    }

    @Test
    public void durationArithmetic() throws Exception {
        MediaDatabase db = new MediaDatabase();
        assertEquals(0, db.addClip(TestMedia.picture("p.png", 32, 16)));
        assertEquals(0, db.addClip(video("v.mp4", 640, 360, "yes")));
        assertEquals(9000, db.getTotalDuration());
        db.getClip(1).startTime = 1000;
        db.getClip(1).endTime = 3500;
        assertEquals(6500, db.getTotalDuration());
        assertEquals(1, db.getConvertType());

        db.addClipAudio("m", "/m.aac", 0, 3000, 3000, true);
        assertEquals(6500, db.getSoundList().get(0).gVideoEndTime);
        db.deleteClip(db.getClip(0).path);
        assertEquals(0, db.getClip(0).index);
        assertEquals(2500, db.getTotalDuration());
        assertEquals(0, db.getConvertType());
    }
}
