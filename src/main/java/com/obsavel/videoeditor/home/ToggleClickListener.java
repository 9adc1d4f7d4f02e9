/*
 * Opens the fragment's menu dialog anchored at the tapped view, or closes it if it is already
 * showing.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final ExportFragment fragment;

	ToggleClickListener(ExportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.menuDialog.isShowing()) {
			fragment.menuDialog.dismiss();
		} else {
			fragment.menuDialog.show(v);
		}
	}

}
