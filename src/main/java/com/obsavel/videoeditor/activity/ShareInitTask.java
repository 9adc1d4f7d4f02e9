/*
 * Builds the export tool from the SerializeEditData in the intent's "date" extra. If the tool
 * reports ready, it shows the export dialog. Otherwise it shows a failure toast and finishes the
 * activity.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.SerializeEditData;

import com.obsavel.videoeditor.tool.EdToast;

class ShareInitTask implements Runnable {
	
	final ShareActivity activity;
	
	ShareInitTask(ShareActivity shareactivity) {
		activity = shareactivity;
	}

    public void run() {
        SerializeEditData serializeEditData = (SerializeEditData) activity.getIntent().getSerializableExtra("date");
        activity.tools = new Tools(activity, activity.exportType, null,
                serializeEditData);
        if (activity.tools.ready) {
            activity.tools.showExportDialog(activity);
        } else {
            EdToast.showToast(activity.context.getResources().getString(R.string.export_output_faild), -1, 1);
            activity.finish();
        }
        // The export callback is attached after the dialog is shown. It is attached in both
        // branches, even when finish was already called.
        activity.tools.setExportListener(new ShareExportCallback(this));
    }
}
