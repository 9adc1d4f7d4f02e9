/*
 * Applies a loaded page on the Handler thread. It casts the result to a list of RecommendItem and
 * passes it to showPage. It then records the page as currentPage, clears the loading flag and ends
 * the refresh and progress indicators. Finally it marks the matching request type as loaded, so
 * setUserVisibleHint does not load it again.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import com.obsavel.videoeditor.model.RecommendItem;

import java.util.List;

import org.dradelor.videoeditor.database.ConfigServer;

class LoadSuccessTask implements Runnable {

	final LoadCallback callback;
	private final Object result;
	private final int page;
	private final String type;

	LoadSuccessTask(LoadCallback callback, Object result, int page, String type) {
		this.callback = callback;
		this.result = result;
		this.page = page;
		this.type = type;
	}

	@Override
	public void run() {
		
		@SuppressWarnings("unchecked")
		List<RecommendItem> videos = (List<RecommendItem>) this.result;
		// After a pull-to-refresh (marker -2), the holders mapped by position belong to rows of
		// the old list, so the map is emptied before the new page is shown.
		if(callback.fragment.lastPlayVideoIndex==-2){
			callback.fragment.lastPlayVideoIndex=-1;
			callback.fragment.itemViewMap.clear();
		}
		callback.fragment.showPage(videos, this.page);
		callback.fragment.loading = false;
		callback.fragment.currentPage = this.page;
		callback.fragment.listView.onRefreshComplete();
		callback.fragment.loadProgress.setVisibility(View.GONE);
		// type is the keyword given to LoadCallback; a value equal to neither constant sets no
		// flag.
		if (this.type.equals(ConfigServer.REQUEST_TYPE_RECOMMENT)) {
			callback.fragment.recommendLoaded = true;
		} else if (this.type.equals(ConfigServer.REQUEST_TYPE_RECENT)) {
			callback.fragment.recentLoaded = true;
		}
	}
}
