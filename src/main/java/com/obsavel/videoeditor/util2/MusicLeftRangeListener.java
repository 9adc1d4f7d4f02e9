/*
 * Reacts to the left thumb of the music range bar: it sets the dialog's start time from the
 * percentage, seeks the player there and refreshes the start label.
 */
package com.obsavel.videoeditor.util2;

import com.obsavel.videoeditor.tool.LeftRangeSeekBarListener;
import com.obsavel.videoeditor.tool.MusicRangeSeekBar;

import org.melvetor.danmaku.helper.SystemUtility;

    class MusicLeftRangeListener implements LeftRangeSeekBarListener<Number>{

	final MusicSettingDialog dialog;

	MusicLeftRangeListener(MusicSettingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onLeftRangeSeekBarValueChanged(MusicRangeSeekBar<Number> bar, Number progress) {
		// At 25 on a 200000 ms track, the start becomes 50000 ms.
		dialog.startTime = (int) (dialog.mediaPlayer.getDuration() * (progress
				.floatValue() / 100));
		dialog.mediaPlayer.seekTo(dialog.startTime);
		if (progress.floatValue() == 0) {
		}
		// When start meets end, the end is pushed 1000 ms later and the right thumb follows.
		if(dialog.endTime == dialog.startTime){
			dialog.endTime=dialog.endTime+1000;
			dialog.rangeSeekBar.setNormalizedMaxValue(((float)dialog.endTime)/dialog.mediaPlayer.getDuration());
		}
		dialog.startTimeText.setText(SystemUtility.getTimeMinSecFormt(dialog.startTime));
	}
}
