/*
 * Applies the same rule as the title watcher to the director field. The text may not exceed a
 * display length of 8 per getDisplayLength, so characters ahead of the cursor are cut until it
 * fits.
 */
package com.obsavel.videoeditor.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SettingVideoSecondWatcher implements TextWatcher{

	final int maxLength = 8;
	int selectionStart;
	int selectionEnd;
	final SettingVideoActivity activity;

	SettingVideoSecondWatcher(SettingVideoActivity settingvideoactivity) {
		activity = settingvideoactivity;
	}

	public void afterTextChanged(Editable editable) {
		selectionStart = activity.directorInput.getSelectionStart();
		selectionEnd = activity.directorInput.getSelectionEnd();

		// The watcher is detached during trimming so the deletions below don't trigger it
		// recursively. It is reattached after the cursor is restored.
		activity.directorInput.removeTextChangedListener(this);
		// Drop characters before the cursor until the text fits
		while (activity.getDisplayLength(editable.toString()) > maxLength) {
			// Deletes the character before the cursor together with any selected text, then shifts
			// both selection ends back by one. For example, pasting past the limit trims from the
			// paste point backwards.
			editable.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		activity.directorInput.setSelection(selectionStart);
		activity.directorInput.addTextChangedListener(this);
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
