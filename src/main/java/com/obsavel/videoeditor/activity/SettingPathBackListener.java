/*
 * Handles a click on the back control by finishing the path settings activity, with nothing else
 * saved here.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class SettingPathBackListener implements View.OnClickListener {
	
	final SettingPathActivity activity;
	
	SettingPathBackListener(SettingPathActivity settingpathactivity) {
		activity = settingpathactivity;
	}

    public void onClick(View view) {
    	activity.finish(); 
    }

}
