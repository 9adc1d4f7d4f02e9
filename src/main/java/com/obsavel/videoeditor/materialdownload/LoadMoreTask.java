/*
 * Runs on the list's executor. It calls loadMore, then posts message 1 so RefreshHandler marks
 * loading finished on the handler's thread.
 */
package com.obsavel.videoeditor.materialdownload;

/**
 * 
 * 加载更多
 * 
 */
class LoadMoreTask implements Runnable {
	final ListScrollListener scrollListener;

	LoadMoreTask(ListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void run() {
    	if (scrollListener.refreshView.loadCallback != null) {
			scrollListener.refreshView.loadCallback.loadMore();
			scrollListener.refreshView.handler.sendEmptyMessage(1);
		}
	}
}
