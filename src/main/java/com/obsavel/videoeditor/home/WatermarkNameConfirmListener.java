/*
 * Saves both fields of the watermark input dialog and then opens the editor. The first field's
 * trimmed text becomes the watermark text and the second field's trimmed text becomes the director
 * name. The dialog is closed before the editor starts.
 */
package com.obsavel.videoeditor.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.AppUtil;

import org.dradelor.videoeditor.database.MediaDatabase;

class WatermarkNameConfirmListener implements View.OnClickListener {
	final HomeItemFragment owner;
    private final EditText nameEdit;
    private final EditText textEdit;
    private final Dialog dialog;
	private final MediaDatabase database;
	private final String watermarkPath;
	private final boolean keepOriginal;
	
    WatermarkNameConfirmListener(HomeItemFragment owner,EditText nameEdit,EditText textEdit, Dialog dialog, MediaDatabase database, String watermarkPath, boolean keepOriginal) {
    	this.owner = owner;
    	this.nameEdit = nameEdit;
        this.textEdit = textEdit;
        this.dialog = dialog;
    	this.database = database;
    	this.watermarkPath = watermarkPath;
        this.keepOriginal = keepOriginal;
    }
        
    @Override
    public void onClick(View view) {
        // The trimmed text is stored even when it is empty.
        AppUtil.setWatermarkText(owner.getActivity(), nameEdit.getText().toString().trim());
        // A blank or whitespace-only entry falls back to the default watermark_name string, so "
        // " stores the default rather than an empty name.
        if(TextUtils.isEmpty(textEdit.getText().toString().trim())) {
            AppUtil.setDirectorName(owner.getActivity(), owner.getResources().getString(R.string.watermark_name));
        }else{
            AppUtil.setDirectorName(owner.getActivity(), textEdit.getText().toString().trim());
        }
        dialog.dismiss();
        
        owner.openEditor(database, watermarkPath, keepOriginal);
    }
}
