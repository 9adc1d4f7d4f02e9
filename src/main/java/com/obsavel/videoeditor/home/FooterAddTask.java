/*
 * Adds the AppStoreFragment's footer to its list view unless a footer is already attached.
 */
package com.obsavel.videoeditor.home;

class FooterAddTask implements Runnable {
	final AppStoreFragment owner;

	FooterAddTask(AppStoreFragment owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.listView.getFooterViewsCount() == 0) {
			owner.listView.addFooterView(owner.footerView);
		}
	}
}
