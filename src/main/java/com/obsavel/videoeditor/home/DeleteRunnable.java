/*
 * Deletes one draft on a worker thread. It reads the draft file, deletes the draft, and then
 * either recomputes the fragment's page count or fetches rows to refill the list, which it sends
 * through the fragment's handler. Last, it deletes the moment images of square-mode clips. Any
 * exception is printed and ends the run; by then the listener has already removed the row from the
 * list.
 */
package com.obsavel.videoeditor.home;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.util2.FileUtil;

import java.util.List;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.draft.DraftBoxManager;
import org.dradelor.videoeditor.draft.DraftItem;

class DeleteRunnable implements Runnable {

	/** 视图点击监听 */
	final DeleteClickListener clickListener;
	/** 待删除项对象 */
	private final DraftItem item;

	DeleteRunnable(DeleteClickListener clickListener, DraftItem item) {
		this.clickListener = clickListener;
		this.item = item;
	}

	@Override
	public void run() {
		try {
			DraftBoxManager draftManager = VideoEditorApplication.getInstance().getDraftBoxManager();
			// 先读出草稿内容，删除草稿后再删除其中的美拍图片
			DraftItem tmpDraftItem = draftManager.readDraftFile(item.filePath);
			draftManager.deleteDraft(item);
			// Adding 1 restores the count from before the removal. When that was at least a full
			// page, the page count is recomputed by ceiling division. For example, 23 drafts with
			// pageSize 10 gives 23 % 10 = 3, so 23 / 10 + 1 = 3 pages, and 20 drafts gives exactly
			// 2.
			if (clickListener.fragment.adapter.getCount()+1 >= clickListener.fragment.pageSize) {
				int total = draftManager.countDrafts();
				clickListener.fragment.pageCount = total
						% clickListener.fragment.pageSize == 0 ? total
						/ clickListener.fragment.pageSize : (total / clickListener.fragment.pageSize) + 1;
			} else {
				// Otherwise the list held less than a page. It fetches up to pageSize drafts,
				// starting at the current row count as the offset. DraftboxHandler appends them on
				// the UI thread and does not check the message code 100.
				List<DraftItem> list = draftManager.listDrafts(
						clickListener.fragment.adapter.getCount(), clickListener.fragment.pageSize);
				clickListener.fragment.handler.sendMessage(clickListener.fragment.handler.obtainMessage(
						100, list));
			}
			if (tmpDraftItem != null) {
				MediaDatabase database = tmpDraftItem
						.getPreviewProjectDatabase();
				if (database != null) {
					// Only square-mode projects have moment paths to delete. The draft was read
					// before deleteDraft, so its clip list is still available here.
					if (database.squareModeEnabled) {
						for (MediaClip clip : database.getClipArray()) {
							if (clip.momentPath != null) {
								FileUtil.deleteFile(clip.momentPath);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
