package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.file.NotificationHelper;
import com.obsavel.videoeditor.tool.EdToast;

/**
 * Shows a Tools export's progress (0), its end (1) or its failure (2), in the dialog or, when
 * sent to the background, in the notification.
 */
class ToolsExportHandler extends Handler {

    final Tools tools;

    ToolsExportHandler(Tools tools) {
        this.tools = tools;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            tools.progressBar.setProgress(msg.arg1);
            tools.progressText.setText(msg.arg1 + "%");
            if (tools.showNotification) {
                NotificationHelper.updateProgress(tools.fileName, tools.notificationId, msg.arg1);
            }
            break;
        case 1:
            tools.handleFinish();
            break;
        case 2:
            tools.cancelProgressTimer();
            if (tools.showNotification) {
                NotificationHelper.updateProgress(tools.fileName, tools.notificationId, -1);
            }
            EdToast.showToast(tools.activity.getResources().getString(R.string.export_output_faild), -1, 1);
            tools.exportDialog.dismiss();
            tools.activity.finish();
            break;
        }
    }
}
