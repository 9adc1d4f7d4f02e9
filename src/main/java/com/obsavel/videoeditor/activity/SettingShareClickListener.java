/*
 * Opens the system share chooser with the share-with-friend subject and text, after logging an
 * analytics event.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;

/**
 * 分享给好友事件监听
 */
class SettingShareClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingShareClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
			MobclickAgent.onEvent(
					settingActivity.context, "TELL_A_FRIEND");
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/*");
			sendIntent
					.putExtra(
							Intent.EXTRA_SUBJECT,
							settingActivity.context.getResources().getString(
									R.string.settingg_share_friend_title));
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							settingActivity.context.getResources().getString(
									R.string.settingg_share_friend_text));
			// The subject string is reused as the title extra.
			sendIntent.putExtra(
					Intent.EXTRA_TITLE,
					settingActivity.context.getResources().getString(
							R.string.settingg_share_friend_title));
			// The chooser's label is the fixed literal "Share Text", not a localized resource.
			settingActivity.context
					.startActivity(Intent.createChooser(sendIntent, "Share Text"));

	}
}
