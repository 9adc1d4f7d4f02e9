/*
 * Confirms the chosen effect: returns the activity's fxMode under the key "filtermode" with result
 * code 3, then closes the activity.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FxResultClickListener implements
		android.view.View.OnClickListener {
	final FxActivity activity;

	FxResultClickListener(FxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intentresult = new Intent(activity,EditorActivity.class);
		
		Bundle data = new Bundle();
		data.putInt("filtermode", activity.fxMode);
		intentresult.putExtras(data);
		// Nothing is launched with this intent; setResult only carries its extras back to the
		// caller.
		activity.setResult(3, intentresult);
		activity.finish();
	}
}
