package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.obsavel.videoeditor.paintviews.PaintView;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.PaintDraftEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaintPadActivityTest {

    /** Starts the pad as ClipsMenuClickListener (the editor's select-clips popup) does. */
    private static PaintPadActivity startPad() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent();
        intent.putExtra("type", "isFromEditorActivity");
        intent.putExtra("clips_number", 2);
        return Robolectric.buildActivity(PaintPadActivity.class, intent).setup().get();
    }

    private static void stroke(PaintView view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static void waitFor(PaintPadActivity activity) throws Exception {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void strokeSavedComesBackAsPhotoClipAndDraft() throws Exception {
        PaintPadActivity pad = startPad();
        PaintView view = pad.paintView;
        int color = view.getPenColor();
        stroke(view, 20, 100, 200, 100);
        assertTrue(pad.findViewById(R.id.rb_undo_paintpad).isEnabled());
        pad.findViewById(R.id.ib_save_paintpad).performClick();
        waitFor(pad);

        System.out.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + android.os.Environment.getExternalStorageState());
        assertEquals(5, shadowOf(pad).getResultCode());
        MediaDatabase db = (MediaDatabase) shadowOf(pad).getResultIntent().getSerializableExtra("serializableImgData");
        assertEquals(1, db.getClipArray().size());
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.File(db.getClip(0).path));
        java.util.Map<Integer,Integer> hist = new java.util.HashMap<>();
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) hist.merge(img.getRGB(x, y), 1, Integer::sum);
        System.out.println("DBG img " + img.getWidth() + "x" + img.getHeight() + " " + hist + " pen " + Integer.toHexString(color));
        Bitmap saved = BitmapFactory.decodeFile(db.getClip(0).path);
        System.out.println("DBG bmp " + saved.getWidth() + " " + Integer.toHexString(saved.getPixel(110,100)));
        assertEquals(color, saved.getPixel(110, 100));
        assertFalse(color == saved.getPixel(110, 160));
    }
}
