/*
 * Confirms clearing the watermark text: it closes the dialog, stores an empty watermark text,
 * makes sure a director name is set, then opens the editor with the pending database, path and
 * mode.
 */
package com.obsavel.videoeditor.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.AppUtil;

import org.dradelor.videoeditor.database.MediaDatabase;

class WatermarkClearListener implements View.OnClickListener {
	
    final HomeItemFragment owner;
    private final Dialog dialog;
	private final MediaDatabase database;
	private final String watermarkPath;
	private final boolean keepOriginal;
	
    WatermarkClearListener(HomeItemFragment owner, Dialog dialog, MediaDatabase database, String watermarkPath, boolean keepOriginal) {
    	this.owner = owner;
        this.dialog = dialog;
    	this.database = database;
    	this.watermarkPath = watermarkPath;
        this.keepOriginal = keepOriginal;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AppUtil.setWatermarkText(owner.getActivity(), "");
        // An empty stored director name is replaced with the default watermark_name string before
        // the editor opens; a name that is already set is kept.
        if(TextUtils.isEmpty(AppUtil.getDirectorName(owner.getActivity()))) {
            AppUtil.setDirectorName(owner.getActivity(), owner.getResources().getString(R.string.watermark_name));
        }
        owner.openEditor(database, watermarkPath, keepOriginal);
    }
}
