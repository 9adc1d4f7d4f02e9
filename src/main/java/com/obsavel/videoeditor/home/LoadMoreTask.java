/*
 * Runs on a worker thread to fetch the next batch of drafts, starting after the rows already in
 * the list. It posts the batch to the DraftboxFragment's handler with what set to 100, so the list
 * is handled on the handler's thread. Exceptions are only printed, so a failed fetch posts
 * nothing.
 */
package com.obsavel.videoeditor.home;

import com.obsavel.videoeditor.VideoEditorApplication;

import org.dradelor.videoeditor.draft.DraftBoxManager;
import org.dradelor.videoeditor.draft.DraftItem;

import java.util.List;

class LoadMoreTask implements Runnable {
	final DraftLoadMoreScrollListener owner;
	/**
	 * Holds the list's total row count at the moment the load was triggered, and is used as the
	 * draft index to start from.
	 */
	private final int offset;

	LoadMoreTask(DraftLoadMoreScrollListener draftLoadMoreScrollListener,
			int lastVisibleItem) {
		super();
		this.owner = draftLoadMoreScrollListener;
		this.offset = lastVisibleItem;
	}

	@Override
	public void run() {
		try {

			DraftBoxManager draftBoxManager = VideoEditorApplication.getInstance()
					.getDraftBoxManager();

			// 根据offset查找更多草稿
			final List<DraftItem> incremental = draftBoxManager.listDrafts(
					offset, owner.owner.pageSize);

			// 发送通知，添加列表数据
			owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(
					100, incremental));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
