/*
 * Receives the first page from LoadItemsRunnable on the worker thread. It builds a new
 * DraftAdapter around the list and sets loadState to 1, or to 2 on failure. LoadStateRunnable
 * polls loadState on the UI thread and attaches the adapter once it reads 1.
 */
package com.obsavel.videoeditor.home;

import com.obsavel.videoeditor.file.ResultListener;

import java.util.List;

import org.dradelor.videoeditor.draft.DraftItem;

class LoadItemsCallback implements ResultListener {

	/** 外部类视图引用 */
	final DraftboxFragment fragment;

	LoadItemsCallback(DraftboxFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		List<DraftItem> items = (List<DraftItem>) result;
		fragment.adapter = new DraftAdapter(fragment, fragment.context);
		fragment.adapter.setItems(items);
		// loadState is set after the adapter is assigned, so the poller finds an adapter once it
		// reads 1.
		fragment.loadState = 1;
	}

	@Override
	public void onFailed(String reason) {
		fragment.loadState = 2;
	}

}
