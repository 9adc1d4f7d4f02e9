/*
 * Click handler that pauses any running playback and asks the trim activity to confirm the trim,
 * or shows an info toast when no usable range is set.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

/**
 * 导出按钮的click listener
 */
class TrimExportClickListener implements OnClickListener {
	final TrimActivity activity;

	TrimExportClickListener(TrimActivity trimActivity) {
		activity = trimActivity;
	}

	public void onClick(View view) {
		// A range counts as unset when both ends are 0 or when start equals end. In that case the
		// toast appears and the player is left alone.
		if(((activity.trimStart == 0) && (activity.trimEnd == 0)) || (activity.trimStart == activity.trimEnd)){
			EdToast.showToast(activity.context.getResources().getString(R.string.export_info), -1, 1);
		}else{
			// Pausing happens only when a player exists and is playing, and it always comes before
			// confirmTrim runs.
			if((activity.mediaPlayer != null) && (activity.mediaPlayer.isPlaying())){
				activity.mediaPlayer.pause();
			}
			activity.confirmTrim();
		}
	}
}
