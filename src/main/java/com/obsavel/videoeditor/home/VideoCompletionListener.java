/*
 * Runs when a recommended video finishes playing. It brings the cover image and overlay back,
 * hides the loading bar, stops the player and clears the item's playing flag, so the row returns
 * to its idle look. The item is kept in the field named listener.
 */
package com.obsavel.videoeditor.home;

import android.media.MediaPlayer;
import android.view.View;

import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.tool.EdLog;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	/** 外部类对象引用 */
	final CoverClickListener owner;
	/** 推荐项对象 */
	private final RecommendItem listener;
	/** 视频预览封面 */
	private final View cover;
	/** 列表项视图对象 */
	private final VideoItemHolder holder;

	/**
	 * 构造方法
	 * 
	 * @param owner
	 * @param holder
	 * @param cover
	 * @param listener
	 */
	VideoCompletionListener(CoverClickListener owner, VideoItemHolder holder,
			View cover, RecommendItem listener) {
		this.owner = owner;
		this.holder = holder;
		this.cover = cover;
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		holder.coverImage.setVisibility(View.VISIBLE);
		cover.setVisibility(View.VISIBLE);
		holder.loadingBar.setVisibility(View.GONE);
		// stop moves the MediaPlayer to its stopped state, so playing again requires a new
		// prepare.
		mp.stop();
		listener.setPlaying(false);
		EdLog.logInfo(null, "播放");
	}

}
