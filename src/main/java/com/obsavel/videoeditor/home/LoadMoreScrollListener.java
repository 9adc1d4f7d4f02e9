/*
 * Watches scrolling of an AppStoreFragment list and forwards every scroll state change to that
 * list view. When the apps list is non-empty and the footer sits at the last visible position, it
 * shows the loading-more text, hides the footer progress bar and requests more apps. Otherwise it
 * tells the list it is not at the end.
 */
package com.obsavel.videoeditor.home;

import android.view.View;
import android.widget.AbsListView;

import com.video.ditorandroids.R;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	/** 外部类对象引用 */
	final AppStoreFragment owner;

	LoadMoreScrollListener(AppStoreFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		owner.listView.onScrollStateChanged(view, scrollState);
		if (!owner.apps.isEmpty()) {
			boolean loadMore = false;
			try {
				// If the footer's position cannot be determined and an exception is thrown,
				// loadMore stays false and no request is sent.
				loadMore = view.getPositionForView(owner.footerView) == view
						.getLastVisiblePosition();
			} catch (Exception e) {
			}
			if (loadMore) {
				owner.moreText.setText(R.string.recomment_video_loading_more);
				owner.footerProgress.setVisibility(View.GONE);
				owner.requestApps();
			} else {
				owner.listView.onScrollNotAtEnd();
			}
		}
	}

}
