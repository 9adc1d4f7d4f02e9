/*
 * Chooses where the confirm button leads. For the zh-CN language with the watermark-open flag at
 * 0, it first shows the director input dialog; otherwise it goes straight to the editor with the
 * same database, path and mode.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import com.obsavel.videoeditor.tool.PrefsHelper;

import org.dradelor.videoeditor.database.MediaDatabase;

class WatermarkConfirmClickListener implements View.OnClickListener {
	final HomeItemFragment owner;
	private final MediaDatabase database;
	private final String watermarkPath;
	private final boolean keepOriginal;
	
	WatermarkConfirmClickListener(HomeItemFragment owner,MediaDatabase database,String watermarkPath,boolean keepOriginal) {
		this.owner = owner;
		this.database = database;
		this.watermarkPath = watermarkPath;
        this.keepOriginal = keepOriginal;
	}
	
	@Override
	public void onClick(View v) {
		// Both conditions must hold; any other language or any non-zero flag skips the dialog.
		if (owner.languageCode.equals("zh-CN")
				&& PrefsHelper.getWatermarkOpenFlag(owner.getActivity()) == 0) {
		
		        owner.showDirectorInputDialog(database,watermarkPath,keepOriginal);
			
		} else {
			owner.openEditor(database,watermarkPath,keepOriginal);
		}
	}
}
