/*
 * Reads the row position that getView stored as the view's tag and asks the adapter to confirm
 * deleting it.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

class EmojiDeleteClickListener implements View.OnClickListener
{

    final EmojiSettingAdapter adapter;
    
    EmojiDeleteClickListener(EmojiSettingAdapter adapter)
    {
        this.adapter = adapter;
    }
    
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();

		adapter.confirmDelete(position);  
	}

    
}
