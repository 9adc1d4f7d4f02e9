/*
 * Refreshes the music screen from the total duration of the data manager's database. Seconds
 * become milliseconds, e.g. 12.5 s gives 12500. The value goes to the timeline with the media
 * database and is shown as minutes and seconds.
 */
package com.obsavel.videoeditor.activity;

import org.melvetor.danmaku.helper.SystemUtility;

import com.obsavel.videoeditor.tool.EdLog;

class MusicDurationUpdater implements Runnable {
    final ConfigMusicActivity activity;

    MusicDurationUpdater(ConfigMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.dataManager.getFxMediaDatabase() != null) {
            float totalDuration = activity.dataManager.getFxMediaDatabase().getTotalDuration();
            EdLog.logInfo("ConfigMusicActivity", "视频片段的总时间：" + totalDuration);
            
            activity.duration = (int) (totalDuration * 1000f);
            activity.timelineView.setDatabase(activity.mediaDatabase, activity.duration);
            activity.textLength.setText("" + SystemUtility.getTimeMinSecFormt((int) (totalDuration * 1000f)));
            
            EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "changeGlViewSizeDynamic--->" + totalDuration);
        }
        
        // These run even when no database is present, so the volume bar and delete button are
        // enabled either way.
        activity.volumeSeek.setEnabled(true);
        activity.delMusicBtn.setEnabled(true);
    }
}
