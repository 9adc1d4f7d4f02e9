/*
 * Runnable that refreshes the activity's duration, timeline and length label from the clip
 * manager's media database, then re-enables the preview button.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

import org.melvetor.danmaku.helper.SystemUtility;

class ConfigDrawUpdateRunnable implements Runnable
{
    final ConfigDrawActivity activity;
    ConfigDrawUpdateRunnable(ConfigDrawActivity configdrawactivity){
        super();
        activity = configdrawactivity;
    }
    public void run(){
        // With no database, only the button is re-enabled, and the cached duration, end frame and
        // label keep their old values.
        if(activity.clipManager.getFxMediaDatabase() != null){
            activity.duration = activity.clipManager.getFxMediaDatabase().getTotalDuration();
            // Duration is scaled by 1000 and truncated, so 12.3456 becomes 12345. That end frame
            // bounds the timeline data and also feeds the minute-second label.
            activity.endFrame = (int)(1000F * activity.duration);
            activity.timelineView.setData(activity.mediaDatabase, activity.endFrame);
            activity.lengthTextView.setText((new StringBuilder()).append("").append(SystemUtility.getTimeMinSecFormt((int)(1000F * activity.duration))).toString());
            EdLog.logDebug("FX_STATE_PLAY_RESET_MEDIABASE", (new StringBuilder()).append("changeGlViewSizeDynamic--->").append(activity.duration).toString());
        }
        activity.previewButton.setEnabled(true);
    }
}
