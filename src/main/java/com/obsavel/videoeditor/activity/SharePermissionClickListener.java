package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.PrefsHelper;

class SharePermissionClickListener implements View.OnClickListener {
	
	final ShareActivity activity;
	
	SharePermissionClickListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

    public void onClick(View view) {
        if (ShareActivity.hasMusic && !PrefsHelper.getSharedToFacebookFlag(activity)) {
            PrefsHelper.setSharedToFacebookFlag(activity, true);
            activity.showCopyrightDialog();
        } else {
            activity.shareToFacebook();
        }
    }
}
