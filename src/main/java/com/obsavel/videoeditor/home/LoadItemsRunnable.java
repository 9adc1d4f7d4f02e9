/*
 * Loads the first draft page on a worker thread. It lists up to pageSize drafts from offset 0 and
 * hands them to the callback. When the page comes back full, it recounts all drafts to get
 * pageCount by ceiling division. An exception reports "ERROR" through onFailed.
 */
package com.obsavel.videoeditor.home;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.file.ResultListener;

import java.util.List;

import org.dradelor.videoeditor.draft.DraftBoxManager;
import org.dradelor.videoeditor.draft.DraftItem;

class LoadItemsRunnable implements Runnable {

	/** 外部类试图类引用 */
	final DraftboxFragment fragment;
	/** 回调方法 */
	private final ResultListener callback;

	LoadItemsRunnable(DraftboxFragment fragment, ResultListener listener) {
		this.fragment = fragment;
		this.callback = listener;
	}

	@Override
	public void run() {
		try {
			DraftBoxManager draftManager = VideoEditorApplication.getInstance().getDraftBoxManager();
			List<DraftItem> items = draftManager.listDrafts(0,
					fragment.pageSize);
			callback.onSuccess(items);
			// For example, with pageSize 10, a total of 10 gives 1 page and a total of 25 gives 3.
			// A short first page leaves pageCount at its default of 1.
			if (items.size() >= fragment.pageSize) {
				int total = draftManager.countDrafts();
				fragment.pageCount = total % fragment.pageSize == 0 ? total
						/ fragment.pageSize : (total / fragment.pageSize) + 1;
			}
		} catch (Exception e) {
			// countDrafts runs after onSuccess. If it throws, the callback gets onFailed after
			// onSuccess, and loadState moves from 1 to 2.
			e.printStackTrace();
			callback.onFailed("ERROR");
		}
	}

}
