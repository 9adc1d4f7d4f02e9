/*
 * Stores the server's material update info in the given preferences and sets need_update by
 * comparing the stored version code with the received one; a failed request clears need_update.
 */
package com.obsavel.videoeditor.activity;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import com.obsavel.videoeditor.file.ResultListener;
import com.obsavel.videoeditor.tool.EdLog;

class MainMaterialUpdateCallback implements
		ResultListener {
	final MainActivity activity;
	private final SharedPreferences preferences;

	MainMaterialUpdateCallback(MainActivity activity,SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be a String or the cast throws ClassCastException.
		String jsonString = (String) result;
		EdLog.logError("initMaterialUpdateInfo", jsonString);
		JSONObject root;
		try {
			root = new JSONObject(jsonString);
			int rMaterial = root.getInt("material_type");
			int rVersionCode = root.getInt("ver_code");

			SharedPreferences.Editor editor = preferences.edit();

			editor.putInt("material_type", rMaterial);
			editor.putInt("ver_code", rVersionCode);

			// Read before commit, so this sees the previously saved value; with none saved the
			// default is the received code, giving no update. E.g. stored 5 and received 7 sets
			// true, stored 7 and received 7 sets false.
			int sVersionCode = preferences.getInt(
					"ver_code", rVersionCode);
			if (sVersionCode < rVersionCode) // update
				editor.putBoolean("need_update", true);
			else
				// no update
				editor.putBoolean("need_update", false);
			editor.commit();
		} catch (JSONException e) {
			// A missing key or bad JSON skips the commit, so none of the staged values are saved.
			e.printStackTrace();
		}

	}

	@Override
	public void onFailed(String message) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("need_update", false);
		editor.commit();

	}
}
