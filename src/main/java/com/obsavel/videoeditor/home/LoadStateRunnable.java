/*
 * Runs on the fragment's handler and polls loadState every 500 ms until the background load ends.
 * In state 1 it attaches the adapter, removes the footer and hides the loading bar. In state 2 it
 * does the same cleanup without an adapter and sets pageCount to 0. Polling stops after either
 * state.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

class LoadStateRunnable implements Runnable {

	/** 外部类视图引用 */
	final DraftboxFragment fragment;

	LoadStateRunnable(DraftboxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		switch (fragment.loadState) {
		case 0:
			// Re-posting this same instance keeps the wait going without creating a new runnable
			// each time.
			fragment.handler.postDelayed(this, 500);
			break;
		case 1:
			if (fragment.adapter != null) {
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.removeFooterView(fragment.footerView);
				fragment.loadingBar.setVisibility(View.GONE);
			}
			break;
		case 2:
			fragment.listView.removeFooterView(fragment.footerView);
			fragment.loadingBar.setVisibility(View.GONE);
			fragment.pageCount = 0;
			break;
		}
	}

}
