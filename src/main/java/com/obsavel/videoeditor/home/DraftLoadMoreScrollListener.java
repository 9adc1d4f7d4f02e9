/*
 * Watches the drafts list and, once the last row is visible and more pages exist, adds the footer
 * and starts a LoadMoreTask on a new thread. hasMore is cleared before the thread starts, so
 * further scroll events cannot start a second load; it is not reset here.
 */
package com.obsavel.videoeditor.home;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class DraftLoadMoreScrollListener implements OnScrollListener {
	final DraftboxFragment owner;

	DraftLoadMoreScrollListener(DraftboxFragment draftboxFragment) {
		super();
		this.owner = draftboxFragment;
	}

	/**
	 * 滑动到底部时加载更多
	 */
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		if (owner.pageCount > 1
				&& owner.listView.getLastVisiblePosition() + 1 == totalItemCount
				&& totalItemCount > 0) {
			// 计算出页数
			int pages = 1;
			// Counts loaded pages, rounding up. With pageSize 10 and 25 rows, 25/10 = 2 plus 1 for
			// the remainder gives 3. The next page index is then 4, which loads only if pageCount
			// is at least 4.
			if (totalItemCount % owner.pageSize == 0) {
				pages = totalItemCount / owner.pageSize;
			} else {
				pages = (totalItemCount / owner.pageSize) + 1;
			}
			final int index = pages + 1;
			if (index <= owner.pageCount) {
				// 判断还有下一页
				if (owner.hasMore) {
					owner.hasMore = false;
					owner.listView.addFooterView(owner.footerView);
					new Thread(new LoadMoreTask(this, totalItemCount)).start();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
