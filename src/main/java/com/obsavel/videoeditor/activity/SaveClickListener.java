/*
 * On click, stores the pen colour, pen size and eraser size slider positions in private
 * preferences, then closes the activity with result code 100.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final DrawStickerActivity activity;

	SaveClickListener(DrawStickerActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		SharedPreferences draw_sticker_info = activity.getSharedPreferences("drawsticker_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = draw_sticker_info.edit();//获取编辑器
		// Slider positions are stored here, not the derived colour or sizes.
		editor.putInt("penColorProgress", activity.colorPickerSeekBar.getProgress());
		editor.putInt("penSizeProgress", activity.penSizeSeekBar.getProgress());
		editor.putInt("eraserSizeProgress", activity.eraserSizeSeekBar.getProgress());
		// commit writes synchronously, so the values are saved before finish runs.
		editor.commit();
		activity.setResult(100);
		activity.finish();
	}
}
