/*
 * Ends an AppStoreFragment load. It hides both progress indicators, marks the list's load-more as
 * complete, and removes the footer view.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

class FooterRemoveTask implements Runnable {
	final AppStoreFragment owner;

	FooterRemoveTask(AppStoreFragment homeFragment) {
		this.owner = homeFragment;
	}

	public void run() {
		owner.loadingProgress.setVisibility(View.GONE);
		owner.footerProgress.setVisibility(View.GONE);
		owner.listView.onLoadMoreComplete();
		if (owner.listView != null) {
			owner.listView.removeFooterView(owner.footerView);
		}
	}
}
