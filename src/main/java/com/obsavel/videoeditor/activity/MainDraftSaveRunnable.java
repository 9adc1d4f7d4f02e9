/*
 * Syncs drafts from files at most once per set flag: when the stored flag is true, the draft box
 * manager rebuilds drafts and the flag is cleared.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.PrefsHelper;

class MainDraftSaveRunnable implements
		Runnable {
	final MainInitHandler parent;

	MainDraftSaveRunnable(MainInitHandler parent) {
		this.parent = parent;
	}

	public void run() {
		boolean isNeedStartDraftBox = PrefsHelper.getDraftBoxJsonUpFlag(
				parent.activity.context);
		if (isNeedStartDraftBox) {
			VideoEditorApplication.getInstance().getDraftBoxManager().syncDraftsFromFiles();
			// Cleared only after the sync returns, so a sync that throws leaves the flag set for
			// the next run.
			PrefsHelper.setDraftBoxJsonUpFlag(
					parent.activity.context, false);
		}
	}
}
