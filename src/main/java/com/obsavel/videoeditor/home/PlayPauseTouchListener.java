package com.obsavel.videoeditor.home;

import android.view.MotionEvent;
import android.view.View;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * Toggles playback of the item's video each time a touch gesture begins.
 */
class PlayPauseTouchListener implements View.OnTouchListener {

	/** 外部类对象引用 */
	final CoverClickListener owner;
	/** 列表项视图对象 */
	private final VideoItemHolder holder;

	/**
	 * 构造方法
	 * 
	 * @param owner
	 * @param holder
	 */
	PlayPauseTouchListener(CoverClickListener owner, VideoItemHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		if (holder.videoView.isPlaying()) {
			holder.videoView.pause();
			holder.playIcon.setVisibility(View.VISIBLE);
			EdLog.logInfo(null, "点击暂停");
		} else {
			holder.videoView.start();
			holder.playIcon.setVisibility(View.INVISIBLE);
			EdLog.logInfo(null, "点击在播放");
		}
		// Returning false leaves the event unconsumed, so other listeners and click handling on
		// the view still run. Only the press that starts a gesture toggles playback, so one tap
		// toggles once.
		return false;
	}

}
