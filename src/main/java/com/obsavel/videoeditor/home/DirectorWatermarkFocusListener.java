/*
 * Swaps the director-watermark image between its focused and normal drawables as the watched view
 * gains or loses focus.
 */
package com.obsavel.videoeditor.home;

import android.view.View;
import android.widget.ImageView;

import com.video.ditorandroids.R;

class DirectorWatermarkFocusListener implements View.OnFocusChangeListener {

    final HomeItemFragment owner;
    private final ImageView watermarkImage;
    
    DirectorWatermarkFocusListener(HomeItemFragment owner,ImageView watermarkImage) {
    	this.owner = owner;
    	this.watermarkImage = watermarkImage;
    }
    
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only the stored image changes; the view passed in serves just as the source of the focus
		// event.
		if(hasFocus){
			watermarkImage.setImageResource(R.drawable.bg_director_watermark_focus);
		}else{
			watermarkImage.setImageResource(R.drawable.bg_director_watermark);
		}
	}
}
