/*
 * Calls initAdMode on the main activity reached through the parent update-info callback.
 */
package com.obsavel.videoeditor.activity;

class MainAdCheckThread extends Thread {
	final MainUpdateInfoCallback parent;

	MainAdCheckThread(MainUpdateInfoCallback parent) {
		this.parent = parent;
	}

	public void run() {
		parent.activity.initAdMode();
	}
}
