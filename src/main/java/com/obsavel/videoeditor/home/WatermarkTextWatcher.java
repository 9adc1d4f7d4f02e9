/*
 * Limits the watermark text field to a width of 8, as measured by the fragment's countCharWidth,
 * by deleting back from the cursor after each change.
 */
package com.obsavel.videoeditor.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class WatermarkTextWatcher implements TextWatcher {

	final HomeItemFragment owner;
    private final EditText editText;
    final int maxLength;
    int selectionStart;
    int selectionEnd;
    
    WatermarkTextWatcher(HomeItemFragment owner,EditText editText) {
    	this.owner = owner;
    	this.editText = editText;
    	this.maxLength = 8;
    }
    
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}	
		
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        editText.removeTextChangedListener(this);
        // Example: with the cursor at 9 after typing into a full field, the loop deletes the range
        // 8 to 9 and moves the cursor to 8. It repeats while countCharWidth still exceeds 8.
        while (owner.countCharWidth(s.toString()) > maxLength) {
            s.delete(selectionStart-1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        // The cursor returns to the insertion point, now shifted left by the characters removed.
        editText.setSelection(selectionStart);
        editText.addTextChangedListener(this);
	}
}
