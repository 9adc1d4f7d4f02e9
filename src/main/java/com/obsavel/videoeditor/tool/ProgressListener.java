package com.obsavel.videoeditor.tool;

/**
 * Told when a menu shows and when it goes away.
 */
public interface ProgressListener {
	void onShow();

	void onDismiss();
}
