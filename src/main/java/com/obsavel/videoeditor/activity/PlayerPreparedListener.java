/*
 * Starts playback as soon as the player is prepared and sets savedIndex to the track's duration,
 * which PlaybackProgressTask uses as its end point.
 */
package com.obsavel.videoeditor.activity;

import android.media.MediaPlayer;

/**
 * 
 * MediaPlayer准备监听
 * 
 *         MediaPlayer准备监听，准备完成就自动开始播放
 */
class PlayerPreparedListener 
            	implements MediaPlayer.OnPreparedListener {
        	
		final MusicActivityNew activity;

        	PlayerPreparedListener(MusicActivityNew activity) {
			this.activity = activity;
				}
 
        	public void onPrepared(MediaPlayer mp) {
        	 activity.mediaPlayer.start();//准备完成就自动开始播放 
        	 activity.savedIndex=activity.mediaPlayer.getDuration();
        	

        	}
        	 
        	}
