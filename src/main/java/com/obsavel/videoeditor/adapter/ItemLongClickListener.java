/*
 * Starts a drag on long press only when the view's position matches the one recorded at touch-down
 * and the finger is still down. The drag uses the cached down event.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	final MediaClipAdapter adapter;
	
	ItemLongClickListener(MediaClipAdapter parent){
		adapter = parent;
	}
	
	@Override
	public boolean onLongClick(View v) {
		int pos = (Integer) v.getTag();
		if (adapter.pressedPosition == pos && adapter.dragging) {
			View itemView = adapter.listView.getItemViewAt(adapter.pressEvent);
			adapter.listView.startDrag(itemView, adapter.pressEvent, pos);
		}
		return false;
	}
}
