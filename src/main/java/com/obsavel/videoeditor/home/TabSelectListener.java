/*
 * Handles a pick in the menu dialog. It writes the chosen menu title into titleView, which
 * ListUpdateHandler later reads to choose its list. It shows the empty-state text for the chosen
 * list only when that list is empty, then closes the dialog.
 */
package com.obsavel.videoeditor.home;

import android.view.View;
import android.widget.AdapterView;

import com.video.ditorandroids.R;

class TabSelectListener implements AdapterView.OnItemClickListener {

	final ExportFragment fragment;

	TabSelectListener(ExportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0, 1 and 2 select outputItems, secondaryItems and pathItems respectively.
		fragment.titleView.setText( fragment.menuMessages[position]);
		switch (position) {
		case 0:
			if (fragment.outputItems.size() == 0) {
				fragment.infoView.setVisibility(View.VISIBLE);
				fragment.infoView.setText( fragment.getResources().getString(R.string.outputpath_info1));
			}else{
				fragment.infoView.setVisibility(View.GONE);
				
			}
			break;
		case 1:
			if (fragment.secondaryItems.size() == 0) {
				fragment.infoView.setVisibility(View.VISIBLE);
				fragment.infoView.setText( fragment.getResources().getString(R.string.outputpath_info3));
			}else{
				fragment.infoView.setVisibility(View.GONE);
				
			}
			break;
		case 2:
			if (fragment.pathItems.size() == 0) {
				fragment.infoView.setVisibility(View.VISIBLE);
				fragment.infoView.setText( fragment.getResources().getString(R.string.outputpath_info2));
			}else{
				fragment.infoView.setVisibility(View.GONE);
				
			}
			break;
		}
		fragment.menuDialog.dismiss();
	}

}
