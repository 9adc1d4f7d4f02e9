/*
 * Receives the outcome of a ServerApi.loadMedia request and hands it to the fragment's Handler, so
 * the UI work in LoadFailedTask or LoadSuccessTask runs on the thread that created that Handler.
 * It keeps the page number and request type so the success task can record them.
 */
package com.obsavel.videoeditor.home;

import com.obsavel.videoeditor.file.ResultListener;
import com.obsavel.videoeditor.tool.EdLog;

class LoadCallback implements ResultListener {

	final RecommendVideosFragment fragment;
	private final int page;
	private final String keyword;

	LoadCallback(RecommendVideosFragment fragment, int page, String keyword) {
		this.fragment = fragment;
		this.page = page;
		this.keyword = keyword;
	}

	@Override
	public void onFailed(String message) {
		this.fragment.handler.post(new LoadFailedTask(this, message));
		EdLog.logInfo("cxs","message a ="+message);
		// On failure the loading flag is cleared here at once, so loadPage accepts a new request.
		// On success, LoadSuccessTask clears it after the page is shown.
		this.fragment.loading = false;
	}

	@Override
	public void onSuccess(Object obj) {
		this.fragment.handler.post(new LoadSuccessTask(this, obj, page, keyword));
	}
}
