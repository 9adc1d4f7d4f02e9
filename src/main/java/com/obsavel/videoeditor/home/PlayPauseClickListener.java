/*
 * Toggles pause and resume on a video that is already playing when its VideoView is tapped,
 * reading the item and holder from the view tags set in getView. The item's paused flag decides
 * the direction, and the play icon shows only while paused. Taps on an item that is not playing do
 * nothing.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.tool.EdLog;

class PlayPauseClickListener implements View.OnClickListener {

	final RecommendVideosAdapter adapter;

	PlayPauseClickListener(RecommendVideosAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		EdLog.logInfo(null, "点击视频控件---->");
		RecommendItem rec = (RecommendItem) v.getTag(R.id.video_fm);
		VideoItemHolder holder = (VideoItemHolder) v.getTag(R.id.videoView1);
		if (rec.isPlaying()) {
			EdLog.logInfo(null, "adas到我了3");
			if (rec.isPaused()) {
				holder.videoView.resume();
				holder.playIcon.setVisibility(View.GONE);
				rec.setPaused(false);
			} else {
				holder.videoView.pause();
				holder.playIcon.setVisibility(View.VISIBLE);
				rec.setPaused(true);
			}
		}
	}
}
