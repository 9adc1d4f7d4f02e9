/*
 * Forwards scroll events to the PullToRefreshListView and adds two behaviors. It sends browse
 * analytics when the first visible row changes. It requests the next page when the footer is the
 * last visible row as the scroll state changes. Most onScroll calls also let the fragment choose
 * which visible video should play.
 */
package com.obsavel.videoeditor.home;

import android.view.View;
import android.widget.AbsListView;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdLog;

class RecommendScrollListener implements AbsListView.OnScrollListener {

	private final RecommendVideosFragment fragment;

	RecommendScrollListener(RecommendVideosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		this.fragment.listView.onScroll(view, firstVisibleItem,
				visibleItemCount, totalItemCount);
		EdLog.logInfo("cxs", "firstVisibleItem=" + firstVisibleItem);
		EdLog.logInfo("cxs", "visibleItemCount=" + visibleItemCount);
		EdLog.logInfo("cxs", "totalItemCount=" + totalItemCount);
		// Only a change of first visible row counts; repeated callbacks for the same row go
		// straight to playVisibleVideo.
		if(this.fragment.lastScrollPosition!=firstVisibleItem){
			// 前几次滚动不统计
			if(RecommendVideosFragment.scrollCount<3){
				RecommendVideosFragment.scrollCount=RecommendVideosFragment.scrollCount+1;
				return;
			}
			// featuredBrowseKeys has five entries, so only rows 0 to 4 send an event.
			if(firstVisibleItem<=4){
				MobclickAgent.onEvent(fragment.getActivity(), fragment.featuredBrowseKeys[firstVisibleItem]);
			}
			
			EdLog.logInfo("cxs", "滑动到新ITEM了"+firstVisibleItem);
			this.fragment.lastScrollPosition = firstVisibleItem;
		}
		this.fragment.playVisibleVideo(view, firstVisibleItem, visibleItemCount,
				totalItemCount);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.fragment.listView.onScrollStateChanged(view, scrollState);
		if (!this.fragment.videoList.isEmpty()) {
			boolean drawOK = false;
			// Any exception from the position lookup is dropped and leaves drawOK false, so no
			// page is requested.
			try {
				if (view.getPositionForView(this.fragment.footerView) == view
						.getLastVisiblePosition()) {
					drawOK = true;
				}
			} catch (Exception e) {
			}

			// When the footer is the last visible row, the footer shows the loading-more text and
			// the next page is requested. loadPage drops the call while a load is in flight, so
			// repeated state changes send one request at a time.
			if (drawOK) {
				this.fragment.footerMoreText
						.setText(R.string.recomment_video_loading_more);
				this.fragment.footerProgress.setVisibility(View.VISIBLE);
				this.fragment.loadPage(this.fragment.currentPage + 1,
						this.fragment.requestType, false);
			}
		}
	}
}
