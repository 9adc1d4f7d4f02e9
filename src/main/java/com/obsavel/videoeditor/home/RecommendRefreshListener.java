/*
 * Handles pull-to-refresh. It stops the video at lastPlayVideoIndex if a holder is still mapped
 * there, and sets the -2 refreshing marker that halts playVisibleVideo. It then reloads page 1
 * without the central progress bar; LoadSuccessTask or LoadFailedTask later resets the marker to
 * -1.
 */
package com.obsavel.videoeditor.home;

import com.obsavel.videoeditor.tool.OnCompleteListener;

class RecommendRefreshListener implements OnCompleteListener {

	private final RecommendVideosFragment fragment;

	RecommendRefreshListener(RecommendVideosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		VideoItemHolder holder = this.fragment.itemViewMap.get(this.fragment.lastPlayVideoIndex);
		if(holder!=null){
			holder.videoView.stopPlayback();
		}
		// -2 表示正在刷新列表
		this.fragment.lastPlayVideoIndex=-2;
		this.fragment.loadPage(1, this.fragment.requestType, false);
	}
}
