/*
 * Loads saved paint drafts in the background and shows them on the UI thread. doInBackground reads
 * each draft by file name, walking the names from last to first, and appends them to
 * activity.draftList. It then sorts them with PaintDraftComparator(-1). When there are more than
 * EngineState.maxPaintDraftCount drafts, only the first that many stay, and the rest go to
 * activity.pendingDrafts. onPostExecute hands the list to the adapter, hides the progress bar and
 * starts PaintDraftCleanupTask when drafts are pending.
 */
package com.obsavel.videoeditor.activity;

import android.os.AsyncTask;
import android.view.View;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.pen.PaintDraftComparator;
import com.obsavel.videoeditor.tool.EdLog;

import java.util.Collections;
import java.util.List;

import hl.productor.fxlib.EngineState;
import org.dradelor.videoeditor.database.PaintDraftEntity;
import org.dradelor.videoeditor.database.PaintDraftHandler;
import org.dradelor.videoeditor.database.PaintDraftLoadImage;

/**
 * 读取草稿箱列表任务
 */
class PaintDraftLoadTask extends AsyncTask<Object, PaintDraftLoadImage, Boolean> {

	final PaintDraftActivity activity;

	PaintDraftLoadTask(PaintDraftActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

	@Override
	protected Boolean doInBackground(Object... params) {
		PaintDraftHandler draftHandler = VideoEditorApplication.getInstance().getPaintDraftHandler();
		List<String> listfile = draftHandler.getPaintDraftAllFilesName(true);
		EdLog.logInfo(null, "listfile.size()" + listfile.size());
		PaintDraftEntity draft;
		if (listfile != null && listfile.size() > 0) {
			for (int i = listfile.size()-1; i >= 0 ; i--) {
				draft = draftHandler.getPaintDraftData(listfile.get(i), true);
				if (draft != null) {
					activity.draftList.add(draft);
				}
			}
		}
		
		if(activity.draftList != null){
			try{
				// A sort failure is printed and the list keeps its unsorted order.
				Collections.sort(activity.draftList,new PaintDraftComparator(-1));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		Boolean backBool = true;
		// With a limit of 50 and 53 drafts, indexes 0 to 49 stay and 50 to 52 become pending;
		// allDrafts is only a temporary buffer and is cleared again.
		if(activity.draftList.size() > EngineState.maxPaintDraftCount){
			for(int i=0; i < activity.draftList.size(); i++){
				PaintDraftEntity draftEntity = activity.draftList.get(i);
				if(i < EngineState.maxPaintDraftCount){
					activity.allDrafts.add(draftEntity);
				}else{
					activity.pendingDrafts.add(draftEntity);
				}
			}
			
			activity.draftList.clear();
			activity.draftList.addAll(activity.allDrafts);
			activity.allDrafts.clear();
			// false means the list was trimmed; true means every loaded draft is shown.
			backBool = false;
		}
		
		return backBool;
	}

	@Override
	public void onProgressUpdate(PaintDraftLoadImage... values) {
		onProgress(values);
	}

	public void onProgress(PaintDraftLoadImage... draft1) {

	}

	@Override
	protected void onPostExecute(Boolean result) {
		showPaintDrafts(result);

	}

	protected void showPaintDrafts(Boolean isAllDrafts) {
		if(isAllDrafts){
			activity.adapter.setList(activity.draftList);
		}else{
			activity.adapter.setList(activity.draftList);
		}
		
		activity.progressBar.setVisibility(View.GONE);
		
		if(activity.pendingDrafts != null && activity.pendingDrafts.size() > 0){
			// Deleting the trimmed drafts' files runs on a new thread so the UI thread does not
			// wait on file I/O.
			new Thread(new PaintDraftCleanupTask(this)).start();
		}
	}

}
