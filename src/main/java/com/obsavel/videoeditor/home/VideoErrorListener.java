/*
 * Handles a player error for a recommended video. It stops the player, resets the fragment's
 * lastPlayVideoIndex to -1, restores the cover, clears the item's playing flag and shows an error
 * toast. It then records an analytics event whose name depends on whether the fragment's request
 * type is the recent feed.
 */
package com.obsavel.videoeditor.home;

import android.media.MediaPlayer;
import android.view.View;

import com.video.ditorandroids.R;

import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.tool.EdToast;
import com.umeng.analytics.MobclickAgent;

import org.dradelor.videoeditor.database.ConfigServer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

	/** 外部类对象引用 */
	final CoverClickListener owner;
	/** 列表项视图对象 */
	private final VideoItemHolder holder;
	/** 推荐项对象 */
	private final RecommendItem listener;
	/** 视频预览封面 */
	private final View cover;

	/**
	 * 构造方法
	 * 
	 * @param owner
	 * @param holder
	 * @param cover
	 * @param listener
	 */
	VideoErrorListener(CoverClickListener owner, VideoItemHolder holder,
			View cover, RecommendItem listener) {
		this.owner = owner;
		this.holder = holder;
		this.cover = cover;
		this.listener = listener;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp != null) {
			mp.setLooping(false);
			mp.stop();
		}
		holder.videoView.stopPlayback();
		// -1 marks that no row is playing any more.
		owner.adapter.fragment.lastPlayVideoIndex = -1;
		holder.loadingBar.setVisibility(View.GONE);
		cover.setVisibility(View.VISIBLE);
		listener.setPlaying(false);
		EdToast.showToast(R.string.recomment_video_play_error);
		// Calling equalsIgnoreCase on the constant means a null requestType takes the recommend
		// branch instead of throwing.
		if (ConfigServer.REQUEST_TYPE_RECENT
				.equalsIgnoreCase(owner.adapter.fragment.requestType)) {
			MobclickAgent.onEvent(owner.adapter.context,
					"VIDEO_PLAY_ERR_CNT_RECENT");
		} else {
			MobclickAgent.onEvent(owner.adapter.context,
					"VIDEO_PLAY_ERR_CNT_RECOMMEND");
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}

}
