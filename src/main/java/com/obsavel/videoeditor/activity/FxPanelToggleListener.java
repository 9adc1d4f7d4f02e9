/*
 * Click handler that shows or hides FxActivity's bottom panel, pairing each change of visibility
 * with a slide-in or slide-out animation resource.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.video.ditorandroids.R;

class FxPanelToggleListener implements
		android.view.View.OnClickListener {
	final FxActivity activity;

	FxPanelToggleListener(FxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only GONE counts as hidden; an INVISIBLE panel falls to the else branch and is set GONE.
		if (activity.bottomLayout.getVisibility() == View.GONE) {
			activity.bottomLayout.setVisibility(View.VISIBLE);
			Animation bottomInAnimation = AnimationUtils.loadAnimation(
					activity.context, R.anim.editor_bottom_in);
			// setAnimation schedules the animation to run when the view is next drawn.
			activity.bottomLayout.setAnimation(bottomInAnimation);
		} else {
			activity.bottomLayout.setVisibility(View.GONE);
			Animation bottomInAnimation = AnimationUtils.loadAnimation(
					activity.context, R.anim.editor_bottom_out);
			activity.bottomLayout.setAnimation(bottomInAnimation);
		}
	}
}
