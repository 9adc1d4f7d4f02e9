/*
 * Posted on the fragment's handler after a failed like request; shows a fixed failure toast on the
 * UI thread.
 */
package com.obsavel.videoeditor.home;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

class LikeFailRunnable implements Runnable {

	/** 点赞结果回调 */
	final LikeCallback callback;

	LikeFailRunnable(LikeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		EdToast.showToast(R.string.recomment_video_like_failed,
				-1, 0);
	}

}
