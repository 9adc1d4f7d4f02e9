/*
 * Runs on a worker thread. It calls likeMedia with the item owner's user id, and its LikeCallback
 * keeps this runnable, the item and the button for the UI update.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import com.obsavel.videoeditor.file.ServerApi;
import com.obsavel.videoeditor.model.RecommendItem;

class LikeRequestRunnable implements Runnable {

	/** 点赞监听 */
	final LikeClickListener listener;
	/** 推荐项对象 */
	private final RecommendItem item;
	/** 发出点赞按钮视图 */
	private final View view;

	LikeRequestRunnable(LikeClickListener listener, RecommendItem item, View view) {
		this.listener = listener;
		this.item = item;
		this.view = view;
	}

	@Override
	public void run() {
		ServerApi.likeMedia(item.user.getId(), new LikeCallback(this, item,
				view));
	}

}
