package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Back click callback. Closes the folder detail view when it is shown;
 * otherwise hands the selection back (unless in input type mode) and
 * finishes.
 */
class ChooseBackClickListener implements View.OnClickListener {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor. Inject parent object.
	 * @param act Parent activity.
	 */
	ChooseBackClickListener(EditorChooseActivityNew act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		// When the folder detail view is open, back returns to the folder list instead of leaving.
		if (activity.folderDetailView.getVisibility() == View.VISIBLE) {
			activity.showClipPicker();
		} else {
			// Leaving the page always hands the current selection back with code 4, even if it is
			// empty, except in input type mode.
			if (!activity.isInputType) {
				Intent intent = new Intent(activity.context,
						EditorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("load_type", activity.loadType);
				bundle.putSerializable("serializableImgData",
						activity.mediaDatabase);
				intent.putExtras(bundle);
				activity.setResult(4, intent);
			}
			activity.finish();
		}
	}
}
