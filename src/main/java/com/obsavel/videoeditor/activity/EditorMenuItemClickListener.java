package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.fx.SetMode;

/**
 * Item click callback: selects the item, reports the click and applies
 * the item to all clips.
 */
class EditorMenuItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Outer class.
	 */
	final EditorActivity activity;
	/**
	 * Constructor. Inject outer class.
	 * @param act The outer class.
	 */
	EditorMenuItemClickListener(EditorActivity act) {
		activity = act;
	}
	/**
	 * Callback method.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Selection is marked before the filter is applied, so the list highlights the new item
		// even if applying it takes a while. The position indexes fxClickEvents directly, so that
		// array must be at least as long as the adapter.
		activity.fxAdapter.setSelectedIndex(position);
		MobclickAgent.onEvent(activity, activity.fxClickEvents[position]);
		activity.applyFilter(position,
				SetMode.SET_ALL_SELECT_VALUES, false, true);
	}
}
