package com.obsavel.videoeditor.home;

import android.view.View;

/**
 * Shows the menu dialog anchored to the clicked view, or hides it when it is already showing.
 */
class ToggleClickListener implements View.OnClickListener {

	final ExportFragment fragment;

	ToggleClickListener(ExportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.menuDialog.isMenuShowing()) {
			fragment.menuDialog.hideMenu();
		} else {
			fragment.menuDialog.showMenu(v);
		}
	}

}
