package com.obsavel.videoeditor.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import com.obsavel.videoeditor.gifdecoder.GifFrame;
import com.obsavel.videoeditor.model.GifSequence;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Decodes a GIF on its own thread into the frames of a GifSequence, one frame per FRAME_DELAY ms
 * of the animation; frameCount and duration are set before the first frame is added. The load
 * methods return the loader thread: once it has ended, no more frames come, and a GIF that does
 * not decode leaves the frames empty.
 */
public class GifLoader {
	private static final int FRAME_DELAY = 100;
	private final Context context;
	private final GifSequence sequence;

	public GifLoader(Context context, GifSequence sequence) {
		this.context = context;
		this.sequence = sequence;
	}

	public Thread loadFromResource(int resId) {
		return start(context.getResources().openRawResource(resId));
	}

	/** Returns the loader thread, or null when the file cannot be opened. */
	public Thread loadFromPath(String path) {
		try {
			return start(new FileInputStream(path));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Thread start(final InputStream in) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				decode(new BufferedInputStream(in));
			}
		});
		thread.start();
		return thread;
	}

	private void decode(InputStream in) {
		Movie movie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (Exception e) {
		}
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		int count = Math.max(1, movie.duration() / FRAME_DELAY);
		sequence.frameCount = count;
		sequence.duration = count * FRAME_DELAY;
		for (int i = 0; i < count; i++) {
			Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
			movie.setTime(i * FRAME_DELAY);
			movie.draw(new Canvas(bitmap), 0, 0);
			GifFrame frame = new GifFrame();
			frame.bitmap = bitmap;
			frame.delay = FRAME_DELAY;
			sequence.frames.add(frame);
		}
	}
}
