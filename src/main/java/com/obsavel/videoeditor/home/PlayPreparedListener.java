/*
 * Completes the playback that CoverClickListener started once the MediaPlayer is prepared. It
 * hides the cover and loading bar, moves the item from loading to playing, and starts the video
 * looping. It then sends one play-count analytics event, chosen by the fragment's current request
 * type.
 */
package com.obsavel.videoeditor.home;

import android.media.MediaPlayer;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.tool.EdLog;

import org.dradelor.videoeditor.database.ConfigServer;

class PlayPreparedListener implements MediaPlayer.OnPreparedListener {

	final CoverClickListener owner;
	private final VideoItemHolder holder;
	private final RecommendItem video;

	PlayPreparedListener(CoverClickListener owner, VideoItemHolder holder,
			RecommendItem video) {
		this.owner = owner;
		this.holder = holder;
		this.video = video;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		holder.coverImage.setVisibility(View.GONE);
		holder.loadingBar.setVisibility(View.GONE);
		video.setLoading(false);
		video.setPlaying(true);
		// With looping on, the video keeps replaying until stopPlayback is called from scrolling,
		// refresh, pause, resume or destroy.
		mp.setLooping(true);
		holder.videoView.start();
		EdLog.logInfo(null, "adas到我了１");
		// The match ignores case, and any type other than recent is counted as recommend.
		if (ConfigServer.REQUEST_TYPE_RECENT
				.equalsIgnoreCase(owner.adapter.fragment.requestType)) {
			MobclickAgent.onEvent(owner.adapter.context, "VIDEO_PLAY_CNT_RECENT");
		} else {
			MobclickAgent.onEvent(owner.adapter.context, "VIDEO_PLAY_CNT_RECOMMEND");
		}
	}
}
