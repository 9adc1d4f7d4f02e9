/*
 * Handles the version row: when an update was flagged it opens the update link in whatever app
 * handles that URL, otherwise it shows the latest-version toast.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

/**
 * 有新版本时打开更新链接，否则提示已是最新版本
 */
class SettingVersionClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;
	/**
	 * Unboxed in onClick, so it must not be null.
	 */
	private final Boolean hasUpdate;
	/**
	 * Parsed only when hasUpdate is true.
	 */
	private final String updateUrl;

	SettingVersionClickListener(SettingActivity settingActivity, Boolean h,
                                String u) {
		this.settingActivity = settingActivity;
		this.hasUpdate = h;
		this.updateUrl = u;
	}

	@Override
	public void onClick(View v) {
		if (hasUpdate) {
			Intent i = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(updateUrl));
			settingActivity.startActivity(i);
		} else {
			EdToast.showToast(
					settingActivity.getResources().getString(
							R.string.lastest_version), -1, 1);
		}
	}
}
