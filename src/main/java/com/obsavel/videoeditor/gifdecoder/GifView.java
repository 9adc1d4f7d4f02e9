package com.obsavel.videoeditor.gifdecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF from a stream, scaled to the size set by setShowDimension. The stream is decoded at
 * once (android.graphics.Movie), so every GifImageType shows the animation from its first frame.
 */
public class GifView extends View {
    private Movie movie;
    private long startTime;
    private int showWidth;
    private int showHeight;
    private GifImageType imageType = GifImageType.SYNC_DECODER;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void setGifImageType(GifImageType type) {
        imageType = type;
    }

    public void setGifImage(InputStream is) {
        movie = Movie.decodeStream(is);
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(showWidth, showHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            invalidate();
        }
    }
}
