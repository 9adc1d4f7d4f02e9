/*
 * Click handler that logs the static music path held on TrimFileManager and shows a "choose a
 * song" toast when no path is set.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;

/**
 * 音乐路劲的click listener
 */
class MusicPathClickListener implements OnClickListener {
	final TrimFileManager manager;

	MusicPathClickListener(TrimFileManager trimFileManager) {
		this.manager = trimFileManager;
	}

	@Override
	public void onClick(View v) {
		EdLog.logDebug("cxs", "music_path=" + TrimFileManager.KEY_TYPE_A);
		// Null and empty both count as no selection. When a path is set, the click only writes the
		// log line.
		if (TrimFileManager.KEY_TYPE_A == null || TrimFileManager.KEY_TYPE_A.equals("")) {
			EdToast.showToast("请选择歌曲", -1, 1);
		}

	}

}
