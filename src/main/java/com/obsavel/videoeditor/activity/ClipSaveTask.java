/*
 * Hands the activity's media database to the effects manager on a background thread. When that
 * finishes, it refreshes the clip view on the UI thread. The overridden AsyncTask callbacks only
 * delegate to the two helpers.
 */
package com.obsavel.videoeditor.activity;

import android.os.AsyncTask;

class ClipSaveTask extends AsyncTask<Void, Void, Void> {
	final EditorClipActivity activity;
	
	ClipSaveTask(EditorClipActivity activity) {
		this.activity = activity;
	}
	
	protected Void saveClipsInBackground(Void... param) {
		activity.fxManager.setMediaDatabase(activity.mediaDatabase);
		return null;
	}

	protected void onSaveDone(Void result) {
		activity.refreshClipView();
	}

	@Override
	protected Void doInBackground(Void... param) {
		return saveClipsInBackground(param);
	}

	@Override
	protected void onPostExecute(Void result) {
		onSaveDone(result);
	}
}
