/*
 * Calls initAdMode on the main activity reached through its parent update-info callback.
 */
package com.obsavel.videoeditor.activity;

class MainUpdateThread extends Thread {
	final MainUpdateInfoCallback parent;

	MainUpdateThread(MainUpdateInfoCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.initAdMode();
	}
}
