/*
 * Click handler that finishes the file-manager activity passed to its constructor, closing that
 * screen when the bound view is clicked.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭trim listener
 */
class TrimFileManagerCloseListener implements OnClickListener {
	final TrimFileManager manager;

	TrimFileManagerCloseListener(TrimFileManager trimFileManager) {
		this.manager = trimFileManager;
	}

	@Override
	public void onClick(View v) {
		manager.finish();

	}

}
