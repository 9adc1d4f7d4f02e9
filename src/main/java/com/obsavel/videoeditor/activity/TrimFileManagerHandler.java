/*
 * Handler that toggles the file manager's loading view by message code: 0 shows it, 1 hides it,
 * and any other code is ignored.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TrimFileManagerHandler extends Handler {
	final TrimFileManager manager;

	TrimFileManagerHandler(TrimFileManager trimFileManager) {
		manager = trimFileManager;
	}

	public void handleMessage(Message message) {
		if (message.what == 0)
			manager.loadingView.setVisibility(View.VISIBLE);

		if (message.what == 1)
			manager.loadingView.setVisibility(View.GONE);
	}
}
