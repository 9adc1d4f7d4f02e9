/*
 * Adds a loaded page to the fragment's videoList on the Handler thread. Page 1 or lower builds a
 * new adapter over videoList and attaches it to the list, replacing the old adapter and its image
 * loader. Later pages append to the same list and notify the existing adapter.
 */
package com.obsavel.videoeditor.home;

import java.util.List;

import com.obsavel.videoeditor.model.RecommendItem;

class ShowVideosTask implements Runnable {

	final RecommendVideosFragment fragment;
	private final int page;
	private final List<RecommendItem> videos;

	ShowVideosTask(RecommendVideosFragment fragment, int page,
			List<RecommendItem> videos) {
		this.fragment = fragment;
		this.page = page;
		this.videos = videos;
	}

	@Override
	public void run() {
		if (this.page <= 1) {
			// loadPage has already cleared videoList for page 1, so this fills an empty list.
			this.fragment.videoList.addAll(this.videos);
			this.fragment.adapter = new RecommendVideosAdapter(this.fragment, this.fragment.activity);
			this.fragment.adapter.setVideos(this.fragment.videoList);
			this.fragment.adapter.setRequestType(this.fragment.requestType);
			this.fragment.listView.setAdapter(this.fragment.adapter);
		} else
		{

			// Later pages need the adapter created by an earlier first page; that adapter holds
			// the same list object, so appending here is enough before the notify.
			this.fragment.videoList.addAll(this.videos);
			this.fragment.adapter.setRequestType(this.fragment.requestType);
			this.fragment.adapter.notifyDataSetChanged();
		}
	}
}
