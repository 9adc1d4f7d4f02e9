/*
 * Switches the title-watermark image between its focus and normal drawables whenever the watched
 * view's focus changes.
 */
package com.obsavel.videoeditor.home;

import android.view.View;
import android.widget.ImageView;

import com.video.ditorandroids.R;

class WatermarkFocusListener implements View.OnFocusChangeListener {
	final HomeItemFragment owner;
	private final ImageView watermarkImage;
	
	WatermarkFocusListener(HomeItemFragment owner,ImageView watermarkImage) {
		this.owner = owner;
		this.watermarkImage = watermarkImage;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only the stored image is updated; the view passed in just reports the focus change.
		if(hasFocus){
			watermarkImage.setImageResource(R.drawable.bg_title_watermark_focus);
		}else{
			watermarkImage.setImageResource(R.drawable.bg_title_watermark);
		}
	}	
}
