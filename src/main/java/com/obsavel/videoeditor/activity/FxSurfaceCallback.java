/*
 * Surface callbacks tied to the VLC side: creation prepares a player with flag false for the
 * current playlist item on vlcHolder, a size or format change rebinds the display, and destruction
 * tears the player down with flag false.
 */
package com.obsavel.videoeditor.activity;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

class FxSurfaceCallback implements
		SurfaceHolder.Callback {
	final FxActivity activity;

	FxSurfaceCallback(FxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (activity.vlcSurface.getVisibility() == View.VISIBLE) {

		}
		// Binds whichever holder changed; mediaPlayer must already exist here or this throws.
		activity.mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.preparePlayer(false, activity.playlist.get(activity.playIndex), activity.vlcHolder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("emmaplayer", "destroyMediaPlayer\n");
		activity.destroyMediaPlayer(false);
	}
}
