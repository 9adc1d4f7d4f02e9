/*
 * Appends a fetched batch of apps to the AppStoreFragment's shared apps list and refreshes its
 * list view. It then hides the loading indicators and the "more" text, and ends the list's
 * load-more state. It touches views, so it must run on the UI thread.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import com.obsavel.videoeditor.adapter.AppListAdapter;
import com.obsavel.videoeditor.tool.EdLog;

import java.util.List;

class AppendAppsTask implements Runnable {
	private final List apps;
	final AppStoreFragment owner;

	AppendAppsTask(AppStoreFragment homeFragment, List items) {
		this.owner = homeFragment;
		this.apps = items;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		// An empty list means this is the first batch, and the adapter may not exist yet, so it is
		// created and attached here. A later batch relies on appAdapter already being set.
		if (owner.apps.size() == 0) {
			owner.apps.addAll(apps);
			if (owner.appAdapter == null) {
				owner.appAdapter = new AppListAdapter(owner.getActivity(),
						owner.apps);
				owner.listView.setAdapter(owner.appAdapter);
			} else {
				owner.appAdapter.setItems(owner.apps);
			}
		} else {
			owner.apps.addAll(apps);
			owner.appAdapter.setItems(owner.apps);
		}
		EdLog.logDebug("addMoreAppInfo", String.valueOf(owner.apps.size()));

		owner.loadingProgress.setVisibility(View.GONE);
		owner.footerProgress.setVisibility(View.GONE);
		owner.listView.onLoadMoreComplete();

		owner.moreText.setVisibility(View.GONE);
	}
}
