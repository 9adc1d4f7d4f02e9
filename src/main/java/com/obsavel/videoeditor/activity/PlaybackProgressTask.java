/*
 * Runs on a timer thread and watches the playing music. Once the position reaches
 * activity.savedIndex, it seeks back to lastPosition when looping is on, or pauses when it is off.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

import java.util.TimerTask;

/**
 * 播放进度检测，到达终点时，自动跳到起点播放
 */
class PlaybackProgressTask extends TimerTask {

	final MusicActivityNew activity;

	PlaybackProgressTask(MusicActivityNew activity) {
		this.activity = activity;
	}

	public void run() {
		try{
			if ((activity.mediaPlayer != null) && (activity.mediaPlayer.isPlaying())) {
				int time = activity.mediaPlayer.getCurrentPosition();// 当前位置
				EdLog.logInfo("MusicActivity", "time:" + time+"duration:"+activity.mediaPlayer.getDuration());
				// savedIndex is the end point; PlayerPreparedListener sets it to the full
				// duration, so with a 30000 ms track the check fires at 30000 ms.
				if (time >= activity.savedIndex) {
					EdLog.logInfo("MusicActivity", "reach end_time"
							+ activity.savedIndex + "seekto start_time"
							+ activity.lastPosition);
					// 循环播放
					if (activity.looping) {
						activity.mediaPlayer.seekTo(activity.lastPosition);
					} else {
						activity.mediaPlayer.pause();
					}
				}
			} 
		}catch(Exception e){
			
		}
	}
}
