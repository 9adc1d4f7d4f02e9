/*
 * Runs when the user confirms the delete dialog. It logs an analytics event, removes the clip at
 * the activity's currentIndex from the media database, re-indexes the database and reloads the
 * sort strip. It then points currentClip, and in one case currentIndex, at the adapter's
 * selection. Finally it starts ClipDeleteLoadThread to rebuild the preview off the UI thread.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ClipDeleteConfirmListener implements View.OnClickListener {
	final EditorClipClickListener clickListener;
	
	ClipDeleteConfirmListener(EditorClipClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(clickListener.activity.activityContext, "CLICK_EDITORCLIP_DELETE_CONFIRM");
		clickListener.activity.mediaDatabase.getClipArray().remove(clickListener.activity.currentIndex);
		clickListener.activity.mediaDatabase.updateIndex();
		clickListener.activity.clipSortView.setData(clickListener.activity.mediaDatabase.getClipArray());
		// If the selected position now falls past the end of the list, it steps back by one.
		// Example: with three clips and the last one (index 2) deleted, the size becomes 2 and the
		// selection moves to 1. Otherwise the same index now holds the clip that followed.
		if (clickListener.activity.clipSortView.getSortClipAdapter().getSelectedPosition() >= clickListener.activity.mediaDatabase.getClipArray().size()) {
			clickListener.activity.clipSortView.getSortClipAdapter().shiftSelected(-1);
			clickListener.activity.currentIndex = clickListener.activity.clipSortView.getSortClipAdapter().getSelectedPosition();
			clickListener.activity.currentClip = clickListener.activity.clipSortView.getSortClipAdapter().getSelectedClip();
		} else {
			clickListener.activity.currentClip = clickListener.activity.clipSortView.getSortClipAdapter().getSelectedClip();
		}
		clickListener.activity.refreshClipList();
		new ClipDeleteLoadThread(this).start();
	}
}
