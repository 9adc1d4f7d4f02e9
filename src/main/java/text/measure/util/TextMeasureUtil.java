package text.measure.util;

import android.graphics.Paint;

import com.obsavel.videoeditor.VideoEditorApplication;

/**
 * Measures the box of a (multi-line) text as the title renderer draws it.
 */
public class TextMeasureUtil {
	/**
	 * Returns {width, height}: the widest line and the line count times the line height, at size
	 * with title font fontIndex.
	 */
	public static int[] measureText(String text, float size, int fontIndex) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(size);
		paint.setTypeface(VideoEditorApplication.typefaces[fontIndex]);
		String[] lines = text.split("\n");
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
		return new int[] { (int) Math.ceil(width), lineHeight * lines.length };
	}
}
