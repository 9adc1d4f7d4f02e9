/*
 * Click listener that does nothing when clicked and only keeps the ExportFragment it was given.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final ExportFragment fragment;

	EmptyClickListener(ExportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {		
	}
}
