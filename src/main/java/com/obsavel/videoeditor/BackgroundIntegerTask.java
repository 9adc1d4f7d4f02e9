/*
 * Runs runTask on the AsyncTask background thread and returns its Integer. Subclasses override
 * runTask, whose default result is null.
 */
package com.obsavel.videoeditor;

import android.os.AsyncTask;

class BackgroundIntegerTask extends AsyncTask<Object, Void, Integer> {
    
	final VideoEditorApplication app;

	BackgroundIntegerTask(VideoEditorApplication app) {
		this.app = app;
	}

    protected Integer runTask(Object... unused) {
        return null;
    }

    @Override
    protected Integer doInBackground(Object... unused) {
        return runTask(unused);
    }
}
