/*
 * Caps the name field at a width of 8, as measured by the fragment's countCharWidth, by trimming
 * just before the cursor after each edit until the text fits.
 */
package com.obsavel.videoeditor.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class WatermarkNameWatcher implements TextWatcher {
	final HomeItemFragment owner;
    private final EditText editText;
    final int maxLength;
    int selectionStart;
    int selectionEnd;
    
    WatermarkNameWatcher(HomeItemFragment owner,EditText editText) {
    	this.owner = owner;
    	this.editText = editText;
    	this.maxLength = 8;
    }
    
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();
		// The watcher detaches while it deletes, so its own edits don't re-enter afterTextChanged;
		// it is attached again at the end.
		editText.removeTextChangedListener(this);
		while (owner.countCharWidth(s.toString()) > maxLength) {
			// Each pass removes the character before the cursor along with any selection, then
			// moves both ends back by one.
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		editText.setSelection(selectionStart);
		editText.addTextChangedListener(this);
	}
}
