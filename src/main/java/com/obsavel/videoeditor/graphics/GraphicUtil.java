package com.obsavel.videoeditor.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.obsavel.videoeditor.util2.BitmapUtil;

/**
 * Bitmap helpers: size and EXIF rotation of a picture file, rotation, blur and colour adjustment.
 */
public class GraphicUtil {

    public static int getExifRotation(String path) {
        return BitmapUtil.getExifRotation(path);
    }

    /** Width, height and EXIF rotation of the picture file. */
    public static int[] getImageInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[] { options.outWidth, options.outHeight, getExifRotation(path) };
    }

    public static void rotateView(int degrees, View view) {
        view.setRotation(degrees);
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Box blur of the given radius, horizontally then vertically; recycles the source if asked. */
    public static Bitmap gaussianBlur(Bitmap source, int radius, boolean recycleSource) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            pixels = blurPass(pixels, w, h, radius, 1, w);
            pixels = blurPass(pixels, h, w, radius, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (recycleSource) {
            source.recycle();
        }
        return result;
    }

    /** Averages each pixel with its neighbours along one direction (step) within each line. */
    private static int[] blurPass(int[] in, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    /**
     * Scales brightness, contrast and saturation (1 = unchanged) and turns the hue by the given
     * degrees; recycles the source if asked.
     */
    public static Bitmap adjustBrightness(Bitmap source, float brightness, float contrast,
            float saturation, int hue, boolean recycleSource) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        ColorMatrix scale = new ColorMatrix();
        float s = brightness * contrast;
        float t = 128 * (1 - contrast);
        scale.set(new float[] { s, 0, 0, 0, t, 0, s, 0, 0, t, 0, 0, s, 0, t, 0, 0, 0, 1, 0 });
        cm.postConcat(scale);
        if (hue != 0) {
            ColorMatrix rotate = new ColorMatrix();
            rotate.setRotate(0, hue);
            cm.postConcat(rotate);
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        if (recycleSource) {
            source.recycle();
        }
        return result;
    }
}
