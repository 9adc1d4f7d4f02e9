package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.PrefsHelper;

/**
 * Re-sorts the folder list by the saved sort type on click.
 */
class ChooseModeClickListener implements View.OnClickListener {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor.
	 * @param act parent activity.
	 */
	ChooseModeClickListener(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 * Click callback method.
	 */
	@Override
	public void onClick(View v) {
		// An unknown stored type leaves the list unsorted and does not refresh the adapter.
		int sortType = PrefsHelper.getSortType(activity);
		switch (sortType) {
			case 0:
				// MainActivity.itemList is sorted in place. The adapter is then given the same
				// list again so it redraws.
				activity.sortClips(0, MainActivity.itemList);
				activity.folderAdapter
						.setItems(MainActivity.itemList);
				break;
			case 1:
				activity.sortClips(1, MainActivity.itemList);
				activity.folderAdapter
						.setItems(MainActivity.itemList);
				break;
			default:
				break;
		}
	}
}
