package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.file.NotificationHelper;

/**
 * "Background" button of the export dialog: the dialog closes and the progress goes on in a
 * notification.
 */
class BackgroundClickListener implements View.OnClickListener {

    final Tools tools;

    BackgroundClickListener(Tools tools) {
        this.tools = tools;
    }

    @Override
    public void onClick(View v) {
        tools.fileName = tools.activity.getResources().getString(R.string.app_name);
        tools.notificationId = 1;
        NotificationHelper.show(tools.fileName, tools.notificationId, tools.activity);
        tools.showNotification = true;
        tools.exportDialog.dismiss();
    }
}
