/*
 * Handles changes to either thumb of the music range bar by converting percentage values into
 * start and end times in milliseconds on the owning MusicSettingDialog. It keeps the selection at
 * least about one second long by widening it, moves the affected thumb to match, and refreshes
 * both time labels.
 */
package com.obsavel.videoeditor.util2;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.MusicRangeSeekBar;
import com.obsavel.videoeditor.tool.RangeSeekBarListener;

import org.melvetor.danmaku.helper.SystemUtility;

//******************************************拖动声音设置进度条范围******************************************
	class MusicRangeListener implements RangeSeekBarListener<Number>{
		final MusicSettingDialog dialog;

		MusicRangeListener(MusicSettingDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onRangeSeekBarValuesChanged(MusicRangeSeekBar<Number> bar,
				Number minValue, Number maxValue) {
			// For example, min 10 and max 40 on a 60000 ms track give 6000 and 24000 ms.
			dialog.startTime = (int) (dialog.mediaPlayer.getDuration() * (minValue.floatValue() / 100));
			dialog.endTime = (int) (dialog.mediaPlayer.getDuration() * (maxValue.floatValue() / 100));
			EdLog.logInfo("cxs", "minValue="+minValue.floatValue() +" maxValue="+maxValue.floatValue()+" dura="+dialog.mediaPlayer.getDuration()+" absoluteMaxValue="+bar.getAbsoluteMaxValue()+" absoluteMinValue="+bar.getAbsoluteMinValue());
			if(maxValue.floatValue()==0)
			{
			}
			// A span under 1000 ms is widened: the end moves out when the start is below 1000 ms,
			// and otherwise the start moves back by 1000 ms.
			if(dialog.endTime-dialog.startTime<1000) {					
				if(dialog.startTime<1000){
					dialog.endTime=dialog.endTime+1000;
					dialog.rangeSeekBar.setNormalizedMaxValue( ((float)dialog.endTime)/dialog.mediaPlayer.getDuration());	
				}else{
					dialog.startTime=dialog.startTime-1000;
					dialog.rangeSeekBar.setNormalizedMinValue( ((float)dialog.startTime)/dialog.mediaPlayer.getDuration());
			 
				}
			}
			if(dialog.endTime==dialog.startTime){
				if (dialog.startTime==0) {
					 
					dialog.endTime=dialog.startTime+1000;
					dialog.rangeSeekBar.setNormalizedMaxValue(((float)dialog.endTime)/dialog.mediaPlayer.getDuration());
				}else if(dialog.endTime==100){
					dialog.startTime=dialog.endTime-1000;
					dialog.rangeSeekBar.setNormalizedMinValue( ((float)dialog.startTime)/dialog.mediaPlayer.getDuration());
				}
			 
			}
			
				dialog.startTimeText
					.setText("" + SystemUtility.getTimeMinSecFormt(dialog.startTime));
			dialog.endTimeText
					.setText("" + SystemUtility.getTimeMinSecFormt(dialog.endTime));
		}
		 
	}
