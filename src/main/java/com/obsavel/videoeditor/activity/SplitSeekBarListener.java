/*
 * Sets the split point only when the user releases the seek bar. It seeks the player to the bar's
 * progress, shows that position as a time string and stores it in playIndex, which the export
 * listener passes on.
 */
package com.obsavel.videoeditor.activity;

import android.widget.SeekBar;

import org.melvetor.danmaku.helper.SystemUtility;

import com.obsavel.videoeditor.tool.EdLog;

class SplitSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final SplitActivity activity;
	
	SplitSeekBarListener(SplitActivity splitactivity) {
		activity = splitactivity;
	}

    /**
     * Changes during a drag are ignored, so only the final position is applied.
     */
    public void onProgressChanged(SeekBar seekBar, int i, boolean flag) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        int i = seekBar.getProgress();
        activity.mediaPlayer.seekTo(i);
        EdLog.logInfo("cxs", (new StringBuilder()).append("progress=").append(i).toString());
        activity.splitBarText.setText(SystemUtility.getTimeString(i));
        activity.playIndex = i;
    }
}
