package com.obsavel.videoeditor.cache;

import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {

    @Test
    public void bitmapEvictedWhileShownStillDraws() {
        MemoryCache cache = new MemoryCache();
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cache.setMaxSize(cache.sizeOf(shown));
        cache.put("first", shown);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(shown);
        view.layout(0, 0, 100, 100);
        cache.put("second", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("first"));
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
