package hl.productor.fxlib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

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

import java.io.FileOutputStream;
import java.util.ArrayList;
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
}
