/*
 * Handles the confirm button of a draft delete dialog. It removes the row from the adapter and
 * refreshes the list right away, then starts a DeleteRunnable thread for the disk and paging work.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import org.dradelor.videoeditor.draft.DraftItem;

class DeleteClickListener implements View.OnClickListener {

	/** 外部类视图引用 */
	final DraftboxFragment fragment;
	/** 列表项位置 */
	private final int position;
	/** 待删除项 */
	private final DraftItem item;

	DeleteClickListener(DraftboxFragment fragment, int position, DraftItem item) {
		this.fragment = fragment;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// removeItem ignores a position past the end, so a stale position cannot throw here.
		fragment.adapter.removeItem(position);
		fragment.adapter.notifyDataSetChanged();
		new Thread(new DeleteRunnable(this, item)).start();
	}

}
