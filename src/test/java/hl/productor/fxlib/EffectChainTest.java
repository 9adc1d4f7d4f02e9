package hl.productor.fxlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsavel.videoeditor.TestMedia;
import com.obsavel.videoeditor.fx.PathUtils;

import hl.productor.render.VideoPreviewView;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EffectChainTest.RecordingGLES20.class)
public class EffectChainTest {

    /** Gives each uniform lookup its own location and keeps the last value set at each name. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        static final List<String> names = new ArrayList<String>();
        static final Map<String, float[]> uniforms = new HashMap<String, float[]>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            names.add(name);
            return names.size();
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            uniforms.put(names.get(location - 1), new float[] {x});
        }

        @Implementation
        protected static void glUniform2f(int location, float x, float y) {
            uniforms.put(names.get(location - 1), new float[] {x, y});
        }

        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            uniforms.put(names.get(location - 1), Arrays.copyOfRange(value, offset, offset + 16));
        }
    }

    @Test
    public void stickerParametersReachItsShaderProgram() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper());
        MediaDatabase db = new MediaDatabase(PathUtils.getWorkspaceDir(), "p");
        assertEquals(0, db.addClip(TestMedia.picture("clip.png", 40, 20)));
        db.addSticker(TestMedia.picture("sticker.png", 40, 20), 0, "s", 0, 3, 120, 80, 60, 30, 90, new int[] {0, 0, 60, 30},
                0, 0, 640, 360);

        EngineState.setLevel(1);
        VideoPreviewView view = TestMedia.preview(context, handler, db);
        view.setRenderTime(1.0f);
        RecordingGLES20.uniforms.clear();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        float[] move = RecordingGLES20.uniforms.get("move");
        assertEquals(120, move[0], 0.01);
        assertEquals(80, move[1], 0.01);
        float[] size = RecordingGLES20.uniforms.get("size");
        assertEquals(60, size[0], 0.01);
        assertEquals(30, size[1], 0.01);
        assertEquals(0.017477f * 90, RecordingGLES20.uniforms.get("rotation")[0], 1e-4);
        assertEquals(1.0f, RecordingGLES20.uniforms.get("time")[0], 0.01);
        assertEquals(3.0f, RecordingGLES20.uniforms.get("duration")[0], 0.01);
    }

    @Test
    public void sidewaysPhotoIsScaledToFitThePreview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper());
        // A 30x40 portrait photo whose EXIF turns it a quarter, so it shows as 40x30.
        String path = PathUtils.getTmpDir() + "turned.jpg";
        FileOutputStream out = new FileOutputStream(path);
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        MediaDatabase db = new MediaDatabase(PathUtils.getWorkspaceDir(), "p");
        assertEquals(0, db.addClip(TestMedia.picture("clip.png", 40, 20)));
        assertEquals(0, db.addClip(path));

        EngineState.setLevel(1);
        VideoPreviewView view = TestMedia.preview(context, handler, db);
        // The engine learns the preview size on its first frame, so the photo comes second.
        view.setRenderTime(1.0f);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        view.setRenderTime(6.0f);
        RecordingGLES20.uniforms.clear();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // Laid out 270x360 in the 640x360 preview and turned to 360x270, it fills the height:
        // 360 / 270, not 640 / 360, which would push it 480 high.
        assertEquals(360f / 270f, RecordingGLES20.uniforms.get("bound_scale")[0], 1e-3);
    }

    @Test
    public void squareExportOfTurnedPortraitVideoCropsInsideTheFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] done = {false};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done[0] |= msg.what == 23;
            }
        };
        // A 36x64 portrait video whose track is turned a quarter, so it shows as 64x36.
        String path = PathUtils.getTmpDir() + "turned.mp4";
        ByteBuffer mp4 = ByteBuffer.allocate(8192);
        mp4.putInt(0, 140).put(4, "moov".getBytes()).putInt(8, 132).put(12, "trak".getBytes());
        mp4.putInt(16, 92).put(20, "tkhd".getBytes()).putInt(68, 0x10000).putInt(100, 36 << 16).putInt(104, 64 << 16);
        mp4.putInt(108, 32).put(112, "hdlr".getBytes()).put(124, "vide".getBytes());
        FileOutputStream out = new FileOutputStream(path);
        out.write(mp4.array());
        out.close();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "36");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        MediaDatabase db = new MediaDatabase(PathUtils.getWorkspaceDir(), "p");
        assertEquals(0, db.addClip(path));

        EngineState.cropToSquare = true;
        try {
            VideoPreviewView view = TestMedia.preview(context, handler, db);
            RecordingGLES20.uniforms.clear();
            view.beginOutput(1);
            // The export runs to its end, so none of it is left over for later tests.
            for (int i = 0; i < 2000 && !done[0]; i++) {
                ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
            }
        } finally {
            EngineState.cropToSquare = false;
        }

        // The 36x36 square is cut from the 64x36 frame as shown, so the frame's quad covers the
        // whole output: its corners reach -1 and 1 on both axes.
        float[] m = RecordingGLES20.uniforms.get("matrix");
        float[] corner = new float[4];
        float[] low = {1, 1};
        float[] high = {-1, -1};
        for (int c = 0; c < 4; c++) {
            android.opengl.Matrix.multiplyMV(corner, 0, m, 0, new float[] {c % 2 * 2 - 1, c / 2 * 2 - 1, 0, 1}, 0);
            for (int a = 0; a < 2; a++) {
                low[a] = Math.min(low[a], corner[a]);
                high[a] = Math.max(high[a], corner[a]);
            }
        }
        for (int a = 0; a < 2; a++) {
            assertTrue(Arrays.toString(low) + Arrays.toString(high), low[a] <= -0.999f && high[a] >= 0.999f);
        }
    }
}
