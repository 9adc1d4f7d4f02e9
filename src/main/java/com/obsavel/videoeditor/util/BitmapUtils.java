/*
 * Static helpers that copy a bitmap, fit it into a fixed frame, PNG-encode it and save it. Each
 * method returns null or does nothing for a null bitmap. Both save methods take ownership of the
 * bitmap by recycling it after the write.
 */
package com.obsavel.videoeditor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns a same-size ARGB_8888 copy drawn through a Canvas, whatever the source config; a
     * null input gives null.
     */
    public static Bitmap copyBitmap(Bitmap srcBitmap) {
        Bitmap dstBitmap = null;
        if (srcBitmap != null) {
            int dstWidth = srcBitmap.getWidth();
            int dstHeight = srcBitmap.getHeight();

            dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
                    Bitmap.Config.ARGB_8888);
            if (dstBitmap != null) {
                Canvas dstCanvas = new Canvas(dstBitmap);
                Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
                dstCanvas.drawBitmap(srcBitmap, dstRect, dstRect, null);
            }
        }
        return dstBitmap;
    }

    /**
     * Draws the whole source into a new dstWidth x dstHeight bitmap anchored at the top-left. Each
     * axis that overflows is squeezed to the target size, and each that fits keeps its native
     * size. So aspect ratio changes when only one axis overflows.
     */
    public static Bitmap fitBitmap(Bitmap srcBitmap, int dstWidth, int dstHeight) {
        Bitmap dstBitmap = null;
        if (srcBitmap != null) {
            int srcWidth = srcBitmap.getWidth();
            int srcHeight = srcBitmap.getHeight();

            dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
                    Bitmap.Config.ARGB_8888);
            if (dstBitmap != null) {
                Canvas dstCanvas = new Canvas(dstBitmap);
                Rect dstRect = new Rect();
                Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);

                // The four branches cover every fit or overflow combination, so dstRect is always
                // set. A 100x300 source into 200x200 gives 0,0,100,200, squeezing only the height,
                // and uncovered pixels stay transparent.
                if ((srcWidth <= dstWidth) && (srcHeight <= dstHeight)) {
                    dstRect.set(srcRect);
                } else if ((srcHeight > dstHeight) && (srcWidth <= dstWidth)) {
                    dstRect.set(0, 0, srcWidth, dstHeight);
                } else if ((srcHeight <= dstHeight) && (srcWidth > dstWidth)) {
                    dstRect.set(0, 0, dstWidth, srcHeight);
                } else if ((srcHeight > dstHeight) && (srcWidth > dstWidth)) {
                    dstRect.set(0, 0, dstWidth, dstHeight);
                }

                dstCanvas.drawBitmap(srcBitmap, srcRect, dstRect, null);
            }
        }
        return dstBitmap;
    }

    /**
     * Writes a PNG with quality hint 30. A null bitmap or a null or empty path skips both the
     * write and the recycle.
     */
    public static void saveBitmapCompressed(String pathToFile, Bitmap bitmap) {
        if (bitmap != null && pathToFile != null
                && !pathToFile.equalsIgnoreCase("")) {

            try {
                File file = new File(pathToFile);
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos);
                bos.flush();
                bos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Recycling happens even when the write failed, so callers must not draw the bitmap
            // after this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void saveBitmap(String pathToFile, Bitmap bitmap) {
        if (bitmap != null && pathToFile != null
                && !pathToFile.equalsIgnoreCase("")) {

            try {
                File file = new File(pathToFile);
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Same rule as saveBitmapCompressed: the bitmap is unusable afterwards, whether or not
            // the file was written.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Encodes to PNG in memory without recycling src; returns null for null input.
     */
    public static byte[] toByteArray(Bitmap src) {
        byte[] resultBytes = null;
        if (src != null) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                src.compress(Bitmap.CompressFormat.PNG, 100, os);
                resultBytes = os.toByteArray();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultBytes;
    }

}
