/*
 * Limits the title field to a display length of 8, as measured by the activity's getDisplayLength.
 * After each edit it trims characters just before the cursor until the text fits, then puts the
 * cursor back.
 */
package com.obsavel.videoeditor.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SettingVideoFirstWatcher implements TextWatcher {

	final int maxLength = 8;
	int selectionStart;
	int selectionEnd;
	final SettingVideoActivity activity;
	

	SettingVideoFirstWatcher(SettingVideoActivity settingvideoactivity) {
		activity = settingvideoactivity;
	}

	public void afterTextChanged(Editable editable) {
		selectionStart = activity.titleInput.getSelectionStart();
		selectionEnd = activity.titleInput.getSelectionEnd();

		// The watcher removes itself while it deletes characters, so its own edits don't call
		// afterTextChanged again. It is added back once the text fits.
		activity.titleInput.removeTextChangedListener(this);
		// Drop characters before the cursor until the text fits
		while (activity.getDisplayLength(editable.toString()) > maxLength) {
			// Each pass deletes from one before the cursor to the end of the selection. For
			// example, typing a ninth unit at the end removes that newly typed character, and the
			// cursor moves back by one.
			editable.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		activity.titleInput.setSelection(selectionStart);
		activity.titleInput.addTextChangedListener(this);
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

}
