/*
 * Runs three steps on the activity in order: it starts the renderer's playback, binds all
 * services, then hides the preview button.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ConfigDrawRunnable implements Runnable {
	
	final ConfigDrawActivity activity;
	
	ConfigDrawRunnable(ConfigDrawActivity configdrawactivity) {
		activity = configdrawactivity;
	}

    public void run() {
        activity.renderer.startPlayback();
        activity.bindAllServices();
        activity.previewButton.setVisibility(View.GONE);
    }
}
