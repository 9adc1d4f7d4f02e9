/*
 * Shows the failure message as a toast and ends the pull-to-refresh and central progress
 * indicators.
 */
package com.obsavel.videoeditor.home;

import android.view.View;
import android.widget.Toast;

import com.obsavel.videoeditor.tool.EdToast;

class LoadFailedTask implements Runnable {

	final LoadCallback callback;
	private final String message;

	LoadFailedTask(LoadCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		EdToast.showToast(this.message, -1, Toast.LENGTH_SHORT);
		callback.fragment.listView.onRefreshComplete();
		callback.fragment.loadProgress.setVisibility(View.GONE);
		// RecommendListener sets -2 for a refresh in flight, and playVisibleVideo returns early
		// while it holds; resetting it to -1 lets scrolling choose a video again.
		if(callback.fragment.lastPlayVideoIndex==-2){
			callback.fragment.lastPlayVideoIndex=-1;
		}
	}
}
