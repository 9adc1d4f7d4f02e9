/*
 * Confirms the clip selection. Outside input-type mode it returns the load type and media database
 * to the caller with result code 4 and finishes. In input-type mode it launches the editor
 * instead.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

/**
 * Click listener for done button.
 *
 */
class ChooseDoneClickListener implements View.OnClickListener {
	/**
	 * Parent object.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor.
	 * @param act Parent activity.
	 */
	ChooseDoneClickListener(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 * Callback method to deal with done.
	 */
	@Override
	public void onClick(View v) {
		// With no clips chosen, only a toast is shown and the screen stays open.
		if (activity.mediaDatabase.getClipArray().size() == 0) {
			EdToast.showToast(activity
					.getResources().getString(
							R.string.addimg_ok_info),
							-1,
							1);
			return;
		}
		if (!activity.isInputType) {
			Intent intent = new Intent(activity.context,
					EditorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("load_type", activity.loadType);
			bundle.putSerializable("serializableImgData",
					activity.mediaDatabase);
			intent.putExtras(bundle);
			// Result code 4 and these bundle keys match what the back button returns.
			activity.setResult(4, intent);
			activity.finish();
		} else {
			activity.launchEditor(false);
		}
	}
}
