/*
 * Surface callbacks for the default player: creation prepares the current playlist item with flag
 * true on defHolder, a change rebinds the display, and destruction releases the player with flag
 * true.
 */
package com.obsavel.videoeditor.activity;

import android.view.SurfaceHolder;

class FxSurfaceReadyCallback implements
		SurfaceHolder.Callback {
	final FxActivity activity;

	FxSurfaceReadyCallback(FxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// mediaPlayer must be non-null by the time the surface changes.
		activity.mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.preparePlayer(true, activity.playlist.get(activity.playIndex), activity.defHolder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.destroyMediaPlayer(true);
	}
}
