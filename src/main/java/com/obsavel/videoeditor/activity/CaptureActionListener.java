/*
 * Opens the sticker drawing screen when the capture-video action is selected. It passes the
 * configured GL width and height along and waits for a result.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;

import com.obsavel.videoeditor.event.ActionEvent;
import com.obsavel.videoeditor.event.ActionListener;

class CaptureActionListener implements ActionListener {
    final ConfigDrawActivity activity;

    CaptureActionListener(ConfigDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionSelected(ActionEvent event) {
        // Only this action id is handled. Every other selected action is ignored.
        if (event.getActionId().equals("ACTION_ID_CAPTUREVIDEO")) {
            Intent intent = new Intent(activity.activityContext,
                    DrawStickerActivity.class);
            intent.putExtra("glWidthEditor", ConfigDrawActivity.glWidthConfig);
            intent.putExtra("glHeightEditor", ConfigDrawActivity.glHeightConfig);
            // Request code 10 is what the activity's onActivityResult receives when this launch
            // returns.
            activity.startActivityForResult(intent, 10);
        }
    }
}
