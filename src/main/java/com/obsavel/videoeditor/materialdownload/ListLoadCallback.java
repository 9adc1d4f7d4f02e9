/*
 * Hooks a refreshing list calls to load more rows, set footer state and report visible rows.
 */
package com.obsavel.videoeditor.materialdownload;

/**
 *
 * 列表加载回调
 *
 */
public interface ListLoadCallback {
	public void loadMore();

	public void setFooterState(int state);

	public void onVisibleRangeChanged(int fromIndex, int toIndex);
}
