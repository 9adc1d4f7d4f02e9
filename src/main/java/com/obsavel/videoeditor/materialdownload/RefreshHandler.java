/*
 * Handles the message 1 that LoadMoreTask posts after loadMore. It sets the footer state to 4 and
 * loadFinished, which lets the scroll listener start the next page load.
 */
package com.obsavel.videoeditor.materialdownload;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 列表刷新操作
 * 
 */
class RefreshHandler extends Handler {
	final ListViewRefresh refreshView;

	RefreshHandler(ListViewRefresh refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (refreshView.loadCallback != null) {
				refreshView.loadCallback.setFooterState(4);
				refreshView.loadFinished = true;
			}
			break;
		default:
			break;
		}
	}
}
