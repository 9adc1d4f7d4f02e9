/*
 * Shows the central load progress bar; loadPage posts this for page 1 when loading from an empty
 * screen, and LoadSuccessTask or LoadFailedTask hides the bar.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

class ShowProgressTask implements Runnable {

	private final RecommendVideosFragment fragment;

	ShowProgressTask(RecommendVideosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.loadProgress.setVisibility(View.VISIBLE);
	}
}
