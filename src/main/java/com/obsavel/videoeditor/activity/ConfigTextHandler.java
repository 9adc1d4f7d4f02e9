/*
 * Handler to which the text-editing screen posts integer-coded messages; it applies each one to
 * the shared ConfigTextActivity state. Code 0 resets playback and reselects the text at the start.
 * Code 3 carries playback progress and keeps the timeline, clock label, audio services and clip
 * buffers in step. Code 8 reloads the media database into the clip controller once fx is ready, 12
 * pushes edited texts to the controller, and 25 redraws the preview at the current render time.
 * Every message is dropped while previewView or clipController is still null.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.melvetor.danmaku.helper.SystemUtility;

import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.tool.EdLog;
import hl.productor.fxlib.MediaType;

class ConfigTextHandler extends Handler {
	final ConfigTextActivity activity;

    ConfigTextHandler(ConfigTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.previewView == null||activity.clipController==null) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.previewView.resetPlayState();
			activity.puzzleView.setVisibility(View.VISIBLE);
			activity.textColorPanel.setVisibility(View.VISIBLE);
			activity.currentText = activity.findTextEntityForRenderTime(0.001f);
			if (activity.currentText != null) {
				activity.puzzleView.getTokenList().selectTokenAt(0, 1);
				activity.applyTextModifyScale();
				activity.puzzleView.setIsDrawShow(true);
			}
			break;
		case 3: // 滚动时间轴
			Bundle data = msg.getData();
			float currentTime = data.getFloat("cur_time");
			float totalDuration = data.getFloat("total_time");
			// Converts seconds to milliseconds; for example, cur_time 12.345 gives 12345.
			int currentPlayTime = (int) (currentTime * 1000);
			// A position one millisecond short of the end is snapped to the end. With total_time
			// 10.0, a reading of 9999 becomes 10000, so the clock shows the full duration.
			if (currentPlayTime == (int) (totalDuration * 1000) - 1) {
				currentPlayTime = (int) (totalDuration * 1000);
			}
			if(activity.audioClipService!=null){
				// Both audio services follow the timeline's millisecond position, not
				// currentPlayTime.
				activity.audioClipService.setPosition(activity.timelineView.getMsecForTimeline());
			}
			if(activity.voiceClipService!=null){
				activity.voiceClipService.setPosition(activity.timelineView.getMsecForTimeline());
			}
			activity.seekTimeView.setText("" + SystemUtility.getTimeMinSecFormt(currentPlayTime));
			EdLog.logInfo("ConfigTextActivity",
					"================>" + currentTime + "--->" + currentPlayTime);
			// At time zero the timeline, clock and text selection are reset. The audio services
			// are rewound only while the preview is paused.
			if (currentTime == 0) {
				if (!activity.previewView.isPlaying()) {
					if(activity.voiceClipService!=null)
						activity.voiceClipService.setPosition(0);
					if(activity.audioClipService!=null)
						activity.audioClipService.setPosition(0);
				}
				activity.timelineView.setTimelineByMsec(0, false);
				activity.seekTimeView.setText("00:00");
				activity.selectedText = activity.timelineView.getCurrentText(true);
				activity.updateTextControls(activity.selectedText);
				if (activity.previewView.isPlaying())
					activity.previewButton.setVisibility(View.GONE);
				else
					activity.previewButton.setVisibility(View.VISIBLE);
				activity.refreshPreviewAtTime(currentTime);
			} else {
				// Away from zero, the timeline, clock and selected text follow playback only while
				// playing; while paused they are left unchanged.
				if (activity.previewView.isPlaying()) {
					activity.selectedText = activity.timelineView.getCurrentText(false);
					activity.updateTextControls(activity.selectedText);
					activity.timelineView.setTimelineByMsec(currentPlayTime, false);
					activity.seekTimeView.setText("" + SystemUtility.getTimeMinSecFormt(currentPlayTime));
				}
			}
			// When playback moves into another clip, buffers are cleared for video-to-image and
			// image-to-image changes. Both indices must lie inside the clip list before either
			// entry is read, and lastSeekIndex is updated only when the list exists.
			int indexS=Integer.valueOf(activity.clipController.getMediaClipIndexByTime(currentTime));
			if(activity.lastSeekIndex!=indexS){
				ArrayList<MediaClipEntity> mediaClipEntities=activity.clipController.getFxMediaDatabase().getClipList();
				if(mediaClipEntities!=null){
					if(activity.lastSeekIndex>=0&&mediaClipEntities.size()-1>=activity.lastSeekIndex&&indexS>=0&&mediaClipEntities.size()-1>=indexS) {
						MediaClipEntity lastEntity = mediaClipEntities.get(activity.lastSeekIndex);
						MediaClipEntity nextEntity = mediaClipEntities.get(indexS);
						if (lastEntity.type == MediaType.Video && nextEntity.type == MediaType.Image) {
							activity.previewView.stopPins();
							activity.previewView.requestClearBuffers();
						} else if(lastEntity.type == MediaType.Image && nextEntity.type == MediaType.Image) {
							activity.previewView.requestClearBuffers();
						}
					}
					activity.lastSeekIndex =indexS;
				}
			}
			break;
		case 8:
			if (activity.fxReady == true) {
                activity.clipController.setMediaDatabase(activity.mediaDatabase);
                activity.clipController.resetData(true,0);
				activity.previewView. setAllTransOnlyShowIndex(1);
			}
			break;
		case 12:
			// isPlay serves as a reentrancy guard around the database update.
			if (activity.isPlay == false && activity.clipController != null) {
				activity.isPlay = true;
				activity.clipController.updateTextDatabase(activity.mediaDatabase);
				activity.isPlay = false;
			}
			break;
		case 25: {
			Bundle bundle = msg.getData();
			boolean isFullScreen = bundle.getBoolean("state");
            activity.refreshPreviewAtTime(activity.previewView.getRenderTime());
		}
			break;
		default:
			break;
		}
	}
}
