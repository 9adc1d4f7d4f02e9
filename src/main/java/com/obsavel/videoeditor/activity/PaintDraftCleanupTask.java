/*
 * Deletes the files of drafts that were trimmed from the draft list, on the thread that
 * PaintDraftLoadTask starts. For each pending draft it removes the paint data, foreground and
 * thumbnail files. The background file is removed only when its path is not the "transparent"
 * marker.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.util2.FileUtil;

class PaintDraftCleanupTask implements Runnable {
	final PaintDraftLoadTask task;

	PaintDraftCleanupTask(PaintDraftLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		for (int i = 0; i < task.activity.pendingDrafts.size(); i++) {
			// Each draft has its own try block, so a failure on one draft does not stop the rest
			// from being deleted.
			try {
				FileUtil.deleteFile(task.activity.pendingDrafts.get(i).getPaintDraftPath());
				if (!task.activity.pendingDrafts.get(i).getBackgroundPicturePath().equals("transparent")) {
					FileUtil.deleteFile(task.activity.pendingDrafts.get(i).getBackgroundPicturePath());
				}
				FileUtil.deleteFile(task.activity.pendingDrafts.get(i).getFroegroundPciturePath());
				FileUtil.deleteFile(task.activity.pendingDrafts.get(i).getThumbnailPciturePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
