/*
 * Tracks touches on a clip thumbnail for dragging. Touch-down records the position, the event and
 * the dragging state in the adapter. Move and up events go to the list view, and up also ends
 * dragging.
 */
package com.obsavel.videoeditor.adapter;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
	final MediaClipAdapter adapter;
	
	ItemTouchListener(MediaClipAdapter parent){
		adapter = parent;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int pos = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pos = (Integer) v.getTag();
			adapter.pressedPosition = pos;
			adapter.pressEvent = event; // 缓存第1次按下时的事件，用于项目拖动的准备工作
			adapter.dragging = true;
			break;
		case MotionEvent.ACTION_UP:
			adapter.listView.setItemTonTouchEventUp(event);
			adapter.dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			//当手指按着移动时刷新位置
			adapter.listView.setItemTonTouchEventMove(event);
			break;
		}
		// Returning false leaves the event unconsumed, so the long-click listener still fires.
		return false;
	}
}
