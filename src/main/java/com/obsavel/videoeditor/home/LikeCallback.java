/*
 * Receives the like request's result on the worker thread. It moves that result to the UI thread
 * by posting a runnable on the owning fragment's handler: LikeFailRunnable on failure, or
 * LikeSuccessRunnable with the item and its button on success. The failure reason string is not
 * passed along.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import com.obsavel.videoeditor.file.ResultListener;
import com.obsavel.videoeditor.model.RecommendItem;

class LikeCallback implements ResultListener {

	/** 点赞请求线程 */
	final LikeRequestRunnable request;
	/** 推荐项对象 */
	private final RecommendItem item;
	/** 点赞按钮视图 */
	private final View view;

	LikeCallback(LikeRequestRunnable request, RecommendItem item, View view) {
		this.request = request;
		this.item = item;
		this.view = view;
	}

	@Override
	public void onFailed(String reason) {
		request.listener.owner.fragment.handler
				.post(new LikeFailRunnable(this));
	}

	@Override
	public void onSuccess(Object result) {
		request.listener.owner.fragment.handler.post(new LikeSuccessRunnable(
				this, item, view));
	}

}
