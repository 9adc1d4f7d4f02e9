/*
 * Finishes a horizontal slide of the activity's panel. The panel is shown when the animation
 * starts. When it ends, the animation is cleared, the panel is laid out at its final place and the
 * zoom button is enabled again.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
	final EditorClipActivity activity;
	
	private final boolean toLeft;
	/**
	 * The panel's start position and size, given by the caller and used for the final layout.
	 */
	private final int startX;
	private final int startY;
	private final int width;
	private final int height;
	
	SlideAnimationListener(EditorClipActivity activity, boolean toLeft,
			int startX, int startY,
			int width, int height) {
		this.activity = activity;
		this.toLeft = toLeft;
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.zoomButton.setEnabled(true);
		activity.slideLayout.clearAnimation();
		// Sliding right puts the panel back at startX and hides it. Example: startX 100 and width
		// 300 lay it out from 100 to 400, then make it invisible.
		if (!toLeft) {
			activity.slideLayout.layout(startX, startY,
					startX + width,
					startY + height);
			activity.slideLayout.setVisibility(View.INVISIBLE);
		} else {
			// Sliding left places the panel one width further left and keeps it visible: startX
			// 100 and width 300 give -200 to 100.
			activity.slideLayout.layout(startX - width, startY,
					startX,
					startY + height);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.slideLayout.setVisibility(View.VISIBLE);
	}
}
