/*
 * Runs on the main thread and receives refill rows posted by DeleteRunnable. Each message's list
 * is appended to the adapter, the list refreshes, the footer is removed if still attached, and
 * hasMore is set to true.
 */
package com.obsavel.videoeditor.home;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.dradelor.videoeditor.draft.DraftItem;

class DraftboxHandler extends Handler {

	/** 外部类对象引用 */
	final DraftboxFragment fragment;

	DraftboxHandler(DraftboxFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		fragment.adapter.appendItems((List<DraftItem>) msg.obj);
		fragment.adapter.notifyDataSetChanged();
		// removeFooterView runs only while a footer is still attached to the list.
		if (fragment.listView.getFooterViewsCount() > 0) {
			fragment.listView.removeFooterView(fragment.footerView);
		}
		fragment.hasMore = true;
	}

}
