/*
 * Starts playback of a recommended video when its play icon is tapped. The tapped view carries the
 * RecommendItem under R.id.video_fm and its VideoItemHolder under R.id.videoView1, both set in the
 * adapter's getView. The listener hides the icon, shows the loading bar and marks the item as
 * loading. It then points the holder's VideoView at the item's URL and attaches prepared,
 * completion, touch and error listeners, which finish or undo that state later.
 */
package com.obsavel.videoeditor.home;

import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.tool.EdLog;

class CoverClickListener implements View.OnClickListener {

	final RecommendVideosAdapter adapter;

	CoverClickListener(RecommendVideosAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		RecommendItem recommendItem =  (RecommendItem) v
				.getTag(R.id.video_fm);
		VideoItemHolder holder = (VideoItemHolder) v.getTag(R.id.videoView1);
		v.setVisibility(View.GONE);
		holder.loadingBar.setVisibility(View.VISIBLE);
		recommendItem.setLoading(true);
		// featuredPlayKeys has five entries, so this guard keeps the index at positions 0 to 4;
		// later rows send no play event.
		if (recommendItem.getPosition() <= 4) {
			MobclickAgent.onEvent(adapter.context, adapter.fragment.featuredPlayKeys[recommendItem.getPosition()]);
		}
		
		Uri uri = Uri.parse(recommendItem.video.getVideoUrl());
		holder.videoView.setVideoURI(uri);
		holder.videoView.requestFocus();
		// Copies the index last chosen by the fragment's playVisibleVideo into lastPlayVideoIndex,
		// so a later scroll that settles on a different index stops that holder's VideoView.
		adapter.fragment.lastPlayVideoIndex = adapter.fragment.playVideoIndex;
		// Each listener gets this row's holder and item, so its callbacks change the row that
		// started the request.
		holder.videoView.setOnPreparedListener(new PlayPreparedListener(this, holder, recommendItem));
		holder.videoView.setOnCompletionListener(new VideoCompletionListener(this, holder, v, recommendItem));
		holder.videoView.setOnTouchListener(new PlayPauseTouchListener(this, holder));
		holder.videoView.setOnErrorListener(new VideoErrorListener(this, holder, v, recommendItem));
		EdLog.logInfo("cxs", "videoClickListener = " + recommendItem.video.getVideoUrl());
	}
}
