/*
 * Item-click listener whose handler is empty; it only keeps the ExportFragment it was given.
 */
package com.obsavel.videoeditor.home;

import android.view.View;
import android.widget.AdapterView;

class NoopItemClickListener implements AdapterView.OnItemClickListener {

	final ExportFragment fragment;

	NoopItemClickListener(ExportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
			long arg3) {

	}
}
