/*
 * On click, reads the row position from the clicked view's tag and deletes that item through the
 * adapter's HorizontalListView.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

class ItemDeleteClickListener implements View.OnClickListener {
	
	final MediaClipAdapter adapter;
	
	ItemDeleteClickListener(MediaClipAdapter parent){
		adapter = parent;
	}
	
	@Override
	public void onClick(View v) {
		int pos = (Integer) v.getTag();
		adapter.listView.deleteItem(pos);
	};
}
