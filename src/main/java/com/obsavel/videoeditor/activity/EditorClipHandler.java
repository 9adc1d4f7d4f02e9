/*
 * Handles player messages by their what code. Code 0 stops playback and shows the control panel.
 * Code 3 carries the current and total time. Code 8 applies the prepared effect target. Code 25
 * refreshes the play-time display. On each time update it maps the time to an effect clip index,
 * and when that index changes between in-range entries it resets the player's video path on a move
 * into an image. Messages are dropped while the player or the effects manager is null.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.tool.EdLog;

import hl.productor.fxlib.MediaType;

import java.util.ArrayList;

import org.dradelor.videoeditor.database.VideoEditData;

/**
 * Handler logic for receiving messages from media player.
 */
class EditorClipHandler extends Handler {
	final EditorClipActivity activity;

	EditorClipHandler(EditorClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.player==null||activity.fxManager==null) {
			return;
		}

		switch (msg.what) {

		case 0: {
			activity.player.stopPlayback();
			activity.controlPanel.setVisibility(View.VISIBLE);
			break;
		}
		case 3: {
			Bundle data = msg.getData();
			float curTime = data.getFloat("cur_time");
			float maxTime = data.getFloat("total_time");
			// The progress bar moves only when the current clip is a video that is playing;
			// otherwise the fraction is not shown.
			if(activity.currentClip!=null&&activity.currentClip.mediaType==VideoEditData.VIDEO_TYPE&&activity.player.isPlaying())
			activity.progressView.setProgress(curTime/maxTime);
			int curMillis = (int) (curTime * 1000);
			// 兼容最后一帧
			if (curMillis == (int) (maxTime * 1000) - 1) {
				curMillis = (int) (maxTime * 1000);
			}
			EdLog.logInfo(EditorClipActivity.logTag,"FX_STATE_PLAY_UPDATE_CURRENT_TIME=======>"+curTime+"--->"+curMillis);
			Integer curIndex;
			curIndex = Integer.valueOf(activity.fxManager.getMediaClipIndexByTime(curTime));
			
			if (activity.currentFxIndex != curIndex) {
				ArrayList<MediaClipEntity> fxList = activity.fxManager.getFxMediaDatabase().getClipList();

				// Both the old and the new index must lie inside the effect clip list; otherwise
				// the new index is still recorded but the player is left as it is. Example: with 3
				// entries, a move from index 2 to index 3 skips these checks.
				if( activity.currentFxIndex >= 0 && fxList.size() - 1 >= activity.currentFxIndex && curIndex >= 0 && fxList.size() - 1 >= curIndex){
					MediaClipEntity fromEntity = fxList.get(activity.currentFxIndex);
					MediaClipEntity toEntity= fxList.get(curIndex);
					// Video to image stops the video and clears its path; image to image only clears the
					// path.
					if(fromEntity.type == MediaType.Video && toEntity.type == MediaType.Image){
						activity.player.stopPins();
						activity.player.resetVideoFilePath();
					}else if(fromEntity.type == MediaType.Image && toEntity.type == MediaType.Image){
						activity.player.resetVideoFilePath();
					}
					
                }
				
				activity.currentFxIndex = curIndex;
			}
			break;
		}
		case 8: {
			// Nothing is applied until fxReady is set.
			if(activity.fxReady) {
				activity.fxManager.setMediaDatabase(activity.fxTarget);
				
				//Open seek mode.
				activity.fxManager.resetData(true, 0);
				activity.player.setAllTransOnlyShowIndex(1);
				
				// A pending restore is handled once. The static flag is cleared, the player seeks
				// to the editing clip's trim start (so editingClip must be non-null), the
				// transition limit is lifted, and ClipResumeRunnable resumes playback 250 ms
				// later.
				if (EditorClipActivity.restoreRequested) {
					EditorClipActivity.restoreRequested = false;
					activity.player.setRenderTime(0);
					activity.player.seekVideo(activity.editingClip.getTrimStartTime());
					
					if(activity.player.getAllTransOnlyShowIndex() != -1)
						activity.player.setAllTransOnlyShowIndex(-1);
					activity.handler.postDelayed(new ClipResumeRunnable(this), 250);
				}
			}
			break;
		}
		case 25: {
			msg.getData().getBoolean("state");
			// The render time is read from the player when the message is handled, not from the
			// message itself.
			EditorClipActivity.updatePlayTime(activity,
					activity.player.getRenderTime());
		}

			break;
		default:
			break;
		}
	}
}
