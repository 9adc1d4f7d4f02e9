/*
 * Tracks scroll positions of a ListViewRefresh and drives paging. When the last row comes into
 * view and the previous load has finished, it sets the footer to 0 and runs a LoadMoreTask on the
 * view's executor; that task's completion message turns loading back on. On the last page it shows
 * a toast instead, once each time the user scrolls away from the end and back. When scrolling
 * stops, it reports the visible position range to the callback.
 */
package com.obsavel.videoeditor.materialdownload;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

/**
 * 
 * 列表滚动监听
 * 
 */
class ListScrollListener implements OnScrollListener {

	final ListViewRefresh refreshView;

	ListScrollListener(ListViewRefresh refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		refreshView.firstVisibleItem = firstVisibleItem;
		refreshView.visibleItemCount = visibleItemCount;
		refreshView.totalItemCount = totalItemCount;
		if (refreshView.autoRefreshing) {// 如果是自动刷新情况则不进行以下判断
			refreshView.autoRefreshing = false;
			return;
		}
		if (refreshView.lastPage && (firstVisibleItem + visibleItemCount) != totalItemCount) {
			refreshView.showLastPageHint = true;
			return;
		}
		if (refreshView.lastPage && (firstVisibleItem + visibleItemCount) == totalItemCount) {
			if (refreshView.showLastPageHint && refreshView.loadCallback != null) {
				Toast.makeText(refreshView.context, "已经是最后一页", Toast.LENGTH_SHORT).show();
				refreshView.showLastPageHint = false;
			}
		} else {
			// totalItemCount 0 is excluded, so an empty list (0 + 0 equals 0) does not count as
			// scrolled to the end.
			if (refreshView.loadFinished && !refreshView.lastPage && !refreshView.loadBlocked
					&& (firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
				refreshView.loadFinished = false;

				if (refreshView.loadCallback != null) {
					refreshView.loadCallback.setFooterState(0);
					// 在布局文件之后执行
					refreshView.executor.execute(new LoadMoreTask(ListScrollListener.this));
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		refreshView.scrollState = scrollState;
		// Scrolling while not at the end clears loadBlocked, so a load can fire on the next
		// arrival at the end.
		if (refreshView.scrollState != OnScrollListener.SCROLL_STATE_IDLE
				&& refreshView.firstVisibleItem + refreshView.visibleItemCount != refreshView.totalItemCount) {
			refreshView.loadBlocked = false;
		}
		// A lastScrollState of -1 skips the range report for this change.
		if (refreshView.lastScrollState != -1) {
			if (refreshView.scrollState == OnScrollListener.SCROLL_STATE_IDLE && refreshView.loadCallback != null) {
				int first = refreshView.getFirstVisiblePosition();
				int last = refreshView.getLastVisiblePosition();
				refreshView.loadCallback.onVisibleRangeChanged(first, last);
			}
		}
		refreshView.lastScrollState = scrollState;

	}
}
