/*
 * Animation callbacks for the sliding panel. The panel is made visible when the animation starts,
 * and the zoom button is enabled again only when the animation ends. Repeats are ignored.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener for the sliding panel.
 */
class ClipPanelAnimationListener implements Animation.AnimationListener {
	final EditorClipActivity activity;

	ClipPanelAnimationListener(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.zoomButton.setEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.slideLayout.setVisibility(View.VISIBLE);
	}

}
