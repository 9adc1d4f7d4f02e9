/*
 * Reacts to player events coded in msg.what on behalf of FxActivity, reading and writing its
 * shared fields such as mediaPlayer, isReady, playlist and playIndex. Depending on the event it
 * loops back to the start, shows a surface or starts playback once a player is ready, updates the
 * time labels and seek bar from positions carried in arg1 and arg2, or resizes the video for the
 * player in msg.obj. Message codes without a case are ignored.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.obsavel.videoeditor.tool.EdLog;

import org.melvetor.danmaku.helper.SystemUtility;
import org.melvetor.danmaku.player.AbsMediaPlayer;

class FxPlayerHandler extends Handler {
	final FxActivity activity;

	FxPlayerHandler(FxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16386:
			// Seeks to 0 only when looping is on and a player exists.
			if (activity.loopPlayback && activity.mediaPlayer != null) {
				activity.mediaPlayer.seekTo(0);
			}
			break;

		case 16387: {
			// For the default player this event only shows its surface for the current playlist
			// item and skips startPlayback.
			if (FxActivity.isDefPlayer(msg.obj)) {
				activity.showSurface(activity.playlist.get(activity.playIndex), true);
				break;
			}
			// 统一播放器的初始化
			if (FxActivity.isVlcPlayer(msg.obj)) {
				activity.isReady = true;
				activity.vlcSurface.setVisibility(View.GONE);
			}
			// Reached for every player except the default one; isReady is set only for the VLC
			// player, whose surface is hidden before playback starts.
			activity.startPlayback();
			break;
		}

		case 16389:
			if (FxActivity.isDefPlayer(msg.obj) || FxActivity.isVlcPlayer(msg.obj)) {
				activity.isReady = true;
			}
			activity.startPlayback();
			break;
			
		case 16390:
			if (activity.mediaPlayer != null) {
				// arg2 carries the total time and arg1 the current time; a negative value in
				// either leaves the matching field, label and seek bar value unchanged.
				int lastEffectTime = msg.arg2;
				if(lastEffectTime>=0){
					activity.lastEffect = lastEffectTime;
					activity.bar2Text.setText(SystemUtility.getTimeString(lastEffectTime));
					activity.seekBar.setMax(lastEffectTime);
				}
				int currentTime = msg.arg1;
				if(currentTime>=0){
					activity.selectedEffect = currentTime;
					activity.bar1Text.setText(SystemUtility.getTimeString(currentTime));
					activity.seekBar.setProgress(currentTime);
				}
				EdLog.logInfo("VIDEOEDIT", "curtime:" + activity.selectedEffect
						+ "duration:" + activity.lastEffect);
				// Within 500 of the end, e.g. current 9600 of 10000, playback seeks back to 0;
				// this also runs with the stored fields when neither value was updated.
				if (activity.lastEffect - activity.selectedEffect < 500) {
					activity.mediaPlayer.seekTo(0);
				}
			}
			break;

		case 16391: {
			AbsMediaPlayer player = (AbsMediaPlayer) msg.obj;
			// msg.obj must be an AbsMediaPlayer or the cast throws; defSurface is used for the
			// default player, vlcSurface for any other.
			SurfaceView surface = FxActivity.isDefPlayer(player) ? activity.defSurface : activity.vlcSurface;
			int mCurrentPosition = activity.currentPosition;
			activity.resizeVideo(player,surface,mCurrentPosition);
		}
			break;

		default:
			break;
		}
	}
}
