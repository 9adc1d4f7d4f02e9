/*
 * Dispatches on msg.what and keeps shared fields of ConfigFilterActivity consistent. playCurTime
 * is seconds on the global timeline, selectedIndex is the current clip or -1 for none, and
 * pendingFxValue serves as the working index of the clip being moved to. Several cases chain
 * through activity.handler: 9 and 17 send 8, 8 posts a ClipClickMessageTask that sends 6 after 200
 * ms, and 25 posts SeekVideoTask and RenderRefreshTask after 250 ms. needSeekVideo, clipChanged
 * and lastPreparedTime carry state from one message to a later one, so message order matters.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.tool.EdLog;
import hl.productor.fxlib.MediaPreviewPlayer;
import hl.productor.fxlib.MediaType;

/**
 * ConfigFilterHandler
 * Message handler for the playback and refresh states of the ConfigFilterActivity,
 * keeping the clip selection, the GL view and the audio services in sync.
 */
class ConfigFilterHandler extends Handler {

    final ConfigFilterActivity activity;

    ConfigFilterHandler(ConfigFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Checked once before the switch, so every case below may use glView and player directly;
        // a message arriving before they exist, or after they are cleared, does nothing.
        if (activity.glView == null || activity.player == null) {
            return;
        }

        switch (msg.what) {
            // Selects a clip. obj carries the clip index. arg1 is 1 when the message comes from
            // ClipClickMessageTask and 0 otherwise; only arg1 0 moves the render time, resets the
            // video path and calls setAllTransOnlyShowIndex and updateFxSelection.
            case 6: { // EditorActivityStatesEntity.FX_STATE_PLAY_CLICK_CLIPS
                int autoMark = msg.arg1;
                activity.pendingFxValue = (Integer) msg.obj;

                java.util.ArrayList<MediaClipEntity> clips = 
                        activity.player.getFxMediaDatabase().getClipList();

                if (clips != null && clips.size() > 0) {
                    // An index past the end wraps to the first clip, e.g. index 5 with 3 clips
                    // becomes 0.
                    if (activity.pendingFxValue >= clips.size()) {
                        activity.pendingFxValue = 0;
                    }

                    EdLog.logInfo("ClearVideoPath",
                            "FX_STATE_PLAY_CLICK_CLIPS cur_clip_index:" + activity.selectedIndex + 
                            " index:" + activity.pendingFxValue + " auto:" + autoMark);

                    // Taken before selectedIndex is overwritten, so picking the video that is
                    // already current keeps its path and only seeks.
                    boolean isSameClip = (activity.selectedIndex == activity.pendingFxValue);
                    activity.selectedIndex = activity.pendingFxValue;

                    MediaClipEntity targetClip = clips.get(activity.selectedIndex);

                    if (autoMark == 0) {
                        activity.glView.setAllTransOnlyShowIndex(1);
                    }

                    if (targetClip.type == MediaType.Video) {
                        if (autoMark == 0) {
                            // Arms the next prepared message (case 25) to seek even when the clip
                            // has no trim and the local time is small.
                            activity.needSeekVideo = true;
                            EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_CLICK_CLIPS MyView.resetVideoFilePath");
                            if (!isSameClip) {
                                activity.glView.resetVideoFilePath();
                            }
                        }

                        // With no trim, the seek passes the local play position in milliseconds,
                        // the global time minus the clip's global start.
                        if (targetClip.trimStartTime == 0) {
                            activity.glView.seekVideo((int) ((activity.playCurTime - targetClip.gVideoClipStartTime) * 1000.0f));
                        } else {
                            // The trim offset is added to get the position in the source file,
                            // e.g. playCurTime 12.5 s, clip start 10 s and trim 3 s give 5.5 s and
                            // seekVideo(5500).
                            float localTime = activity.playCurTime - targetClip.gVideoClipStartTime + targetClip.trimStartTime;
                            activity.glView.seekVideo((int) (localTime * 1000.0f));
                        }
                    } else {
                        // Image clips have nothing to seek: pins are paused and buffers cleared,
                        // and the video path is reset only when arg1 is 0.
                        activity.glView.pausePins();
                        if (autoMark == 0) {
                            activity.glView.resetVideoFilePath();
                        }
                        activity.glView.requestClearBuffers();
                    }

                    // pendingFxValue equals selectedIndex at this point, so the storyboard
                    // highlights the clip just selected.
                    activity.storyBoardView.getSortClipAdapter().setSelectedPosition(activity.pendingFxValue);

                    if (autoMark == 0) {
                        // With arg1 0 the render time jumps to the clip's display start.
                        // playCurTime is then read back from the view in both cases, so the two
                        // agree.
                        activity.glView.setRenderTime(activity.player.getDisplayClipStartTime(activity.pendingFxValue));
                    }

                    activity.playCurTime = activity.glView.getRenderTime();
                    activity.changeCurrentClip(activity.pendingFxValue, autoMark == 1);
                    activity.player.setSelectClipState(true);

                    if (autoMark == 0) {
                        activity.updateFxSelection(-1);
                    }
                }
                break;
            }

            // Stores the total duration; obj must be a Float or the cast throws.
            case 4: {
                activity.totalTime = (Float) msg.obj;
                break;
            }

            case 3: { // EditorActivityStatesEntity.FX_STATE_PLAY_UPDATE_CURRENT_TIME
                Bundle progressData = msg.getData();
                activity.playCurTime = progressData.getFloat("cur_time");
                activity.totalTime = progressData.getFloat("total_time");

                if (activity.glView != null) {
                    // The render time becomes milliseconds for the audio services, e.g. 4.25 s
                    // gives 4250, so both sound tracks follow the picture on each tick.
                    activity.pendingIndex = (int) (activity.glView.getRenderTime() * 1000.0f);

                    if (activity.audioClipService != null) {
                        activity.audioClipService.setPosition(activity.pendingIndex);
                    }
                    if (activity.voiceClipService != null) {
                        activity.voiceClipService.setPosition(activity.pendingIndex);
                    }

                    // The clip under the new time is compared with selectedIndex. Only a boundary
                    // crossing runs the block below, and selectedIndex is updated last so the
                    // block can still read the old clip.
                    activity.pendingFxValue = activity.player.getMediaClipIndexByTime(activity.playCurTime);
                    activity.player.setSelectClipState(false);

                    if (activity.selectedIndex != activity.pendingFxValue) {
                        EdLog.logInfo("ClearVideoPath", 
                                "EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_UPDATE_CURRENT_TIME cur_clip_index:" + 
                                activity.selectedIndex + "index:" + activity.pendingFxValue + 
                                "fx_play_cur_time:" + activity.playCurTime);

                        activity.storyBoardView.getSortClipAdapter().setSelectedPosition(activity.pendingFxValue);

                        // With no clip selected yet (-1) the change is reported with false, later
                        // changes with true.
                        if (activity.selectedIndex == -1) {
                            activity.changeCurrentClip(activity.pendingFxValue, false);
                        } else {
                            activity.changeCurrentClip(activity.pendingFxValue, true);
                        }

                        activity.glView.setAllTransOnlyShowIndex(-1);
                        activity.updateFxSelection(-1);

                        java.util.ArrayList<MediaClipEntity> clips = activity.player.getFxMediaDatabase().getClipList();
                        // Both indices must be in range before either clip is read. A move from a
                        // video to an image pauses the pins and resets the video path.
                        if (activity.selectedIndex >= 0 && clips != null && 
                                (clips.size() - 1 >= activity.selectedIndex) && activity.pendingFxValue >= 0 && 
                                (clips.size() - 1 >= activity.pendingFxValue)) {

                            MediaClipEntity clipCur = clips.get(activity.selectedIndex);
                            MediaClipEntity clipNext = clips.get(activity.pendingFxValue);

                            if (clipCur.type == MediaType.Video && clipNext.type == MediaType.Image) {
                                activity.glView.pausePins();
                                activity.glView.resetVideoFilePath();
                            } else if (clipCur.type == MediaType.Image && clipNext.type == MediaType.Video) {
                                // nothing to do when moving from an image to a video clip
                            }
                        }
                        activity.selectedIndex = activity.pendingFxValue;
                    }
                    EdLog.logInfo("handler", "index:" + activity.pendingFxValue);
                }
                break;
            }

            // Applies a render-time jump once per clip change. arg1 is a time in milliseconds,
            // e.g. 2500 gives 2.5 s; a negative arg1 uses the selected clip's start instead.
            // Clearing clipChanged makes repeats do nothing until it is set again.
            case 39: {
                if (activity.clipChanged) {
                    int seekTimeMs = msg.arg1;
                    float targetSeconds = (seekTimeMs >= 0) ? (seekTimeMs / 1000.0f) :
                            activity.player.getClipStartTime(activity.selectedIndex);
                    activity.glView.setRenderTime(targetSeconds);
                    activity.clipChanged = false;
                }
                break;
            }

            case 25: { // EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED
                boolean isDragEnd = msg.getData().getBoolean("state");

                // A repeated prepared message is ignored when no seek is pending, playCurTime
                // equals the last prepared time and state is false.
                if (!activity.needSeekVideo && activity.lastPreparedTime == activity.playCurTime && !isDragEnd) {
                    EdLog.logInfo("Seek", "prepared: break; fx_play_cur_time:" + activity.playCurTime);
                    break;
                }

                activity.lastPreparedTime = activity.playCurTime;
                // The active clip is taken from the render time, not selectedIndex, because the
                // prepared video may belong to a clip other than the selected one.
                int currentClipIdx = activity.player.getMediaClipIndexByTime(activity.glView.getRenderTime());
                java.util.ArrayList<MediaClipEntity> clips = activity.player.getFxMediaDatabase().getClipList();

                EdLog.logInfo("ClearVideoPath",
                        "EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:" + currentClipIdx);

                if (clips != null) {
                    MediaClipEntity activeClip = clips.get(currentClipIdx);
                    if (activeClip.type != MediaType.Image) {
                        // Position inside the source file in seconds, e.g. playCurTime 12 s, clip
                        // start 10 s and trim 3 s give 5 s.
                        float local = activity.playCurTime - activeClip.gVideoClipStartTime + activeClip.trimStartTime;
                        
                        EdLog.logInfo("Seek",
                                "prepared: fx_play_cur_time:" + activity.playCurTime +
                                " clipCur1.gVideoClipStartTime:" + activeClip.gVideoClipStartTime +
                                " clipCur1.trimStartTime:" + activeClip.trimStartTime);
                        EdLog.logInfo("Seek",
                                "prepared: local_time:" + local + " needSeekVideo:" + activity.needSeekVideo);

                        // A seek is posted only for a trimmed clip or a pending seek. Without a
                        // pending seek, a trimmed clip also needs a local time above 0.1 s.
                        // needSeekVideo is consumed either way. The seek and the play task share
                        // the 250 ms delay and are posted in that order, so the seek runs first.
                        if (activeClip.trimStartTime > 0 || activity.needSeekVideo) {
                            if (local > 0.1 || activity.needSeekVideo) {
                                activity.handler.postDelayed(new SeekVideoTask(this, local), 250);
                            }
                            activity.needSeekVideo = false;
                        }
                        activity.handler.postDelayed(new RenderRefreshTask(this), 250);
                    }
                }
                break;
            }

            case 26: { // EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_SEEK_COMPLETE
                // An unset or out-of-range selectedIndex is rebuilt from the render time before
                // the clip list is indexed.
                if (activity.selectedIndex < 0) {
                    activity.selectedIndex = activity.player.getMediaClipIndexByTime(activity.glView.getRenderTime());
                }
                int seekPosMs = msg.getData().getInt("cur_time_seek_complete");
                java.util.ArrayList<MediaClipEntity> clips = activity.player.getFxMediaDatabase().getClipList();

                if (clips != null) {
                    if (activity.selectedIndex >= clips.size()) {
                        activity.selectedIndex = activity.player.getMediaClipIndexByTime(activity.glView.getRenderTime());
                    }
                    float clipTrimStart = clips.get(activity.selectedIndex).trimStartTime;
                    // Converts the seek position in the source file back to the global timeline,
                    // e.g. clip start 10 s, seek 5000 ms and trim 3 s give 12 s.
                    float finalTargetTime = activity.player.getClipStartTime(activity.selectedIndex) + ((seekPosMs / 1000.0f) - clipTrimStart);

                    EdLog.logInfo("Seek",
                            "seek FX_STATE_PLAY_VIDEO_SEEK_COMPLETE seek_complete=" + seekPosMs + 
                            " trimStartTime=" + clipTrimStart + " new_time_float=" + finalTargetTime);
                }
                break;
            }

            case 7: {
                Bundle filterData = msg.getData();
                activity.pendingFxValue = filterData.getInt("position");
                filterData.getString("path");

                // Removes the clip at the bundle's position from the player, then calls
                // resizeGlView.
                activity.player.removeClip(activity.pendingFxValue, true);
                activity.resizeGlView();
                break;
            }

            case 8: {
                // Reloads the activity's media database into the player and resets it. After 200
                // ms, ClipClickMessageTask sends case 6 with arg1 1 for the clip at playCurTime,
                // reselecting it without moving the render time.
                activity.player.setMediaDatabase(activity.mediaDatabase);
                activity.player.resetData(true, 0);
                activity.glView.setAllTransOnlyShowIndex(1);

                activity.handler.postDelayed(new ClipClickMessageTask(this), 200);
                break;
            }

            case 9: { // EditorActivityStatesEntity.FX_STATE_PLAY_SET_FILTER_EFFECT
                EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_SET_FILTER_EFFECT");
                // Message 8 and ShowTransitionTask go to the same handler with no delay, so the
                // reset is queued ahead of the task.
                activity.handler.sendEmptyMessage(8);

                if (msg.arg1 > 0) {
                    activity.handler.post(new ShowTransitionTask(this));
                }
                break;
            }

            case 17: { // EditorActivityStatesEntity.FX_STATE_PLAY_INSERT_OLD_CLIP
                // Only forwards to case 8 through a new message.
                Message resetMsg = new Message();
                EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_INSERT_OLD_CLIP");
                resetMsg.what = 8;
                activity.handler.sendMessage(resetMsg);
                break;
            }

            case 5: { // EditorActivityStatesEntity.FX_STATE_PLAY_DRAG_PROGRESS
                Bundle dragData = msg.getData();
                activity.glView.setAllTransOnlyShowIndex(-1);
                // obj is the dragged time in seconds; the conversions below work in milliseconds.
                activity.playCurTime = (Float) msg.obj;

                int totalMs = (int) (activity.totalTime * 1000.0f);
                int currentPlayMs = (int) (activity.playCurTime * 1000.0f);

                EdLog.logInfo("Seek", "mag: curTime==0");
                // The zero check guards the integer division below.
                if (currentPlayMs != 0) {
                    // A time at or below 1/50 of the total snaps to 0, e.g. total 60000 ms and
                    // time 1200 ms give 50 and reset, while 1300 ms gives 46 and is kept.
                    int magnitude = totalMs / currentPlayMs;
                    EdLog.logInfo("Seek", "mag:" + magnitude);
                    if (magnitude >= 50) {
                        activity.playCurTime = 0;
                    }
                } else {
                    EdLog.logInfo("Seek", "mag: curTime==0");
                }

                float lastPlayTime = activity.glView.getRenderTime();
                activity.glView.setRenderTime(activity.playCurTime);
                activity.notifyPlaybackState(-1);

                EdLog.logInfo("EDITORACTIVITY", "last_play_time:" + lastPlayTime +
                        ",fx_play_cur_time:" + activity.playCurTime);

                String dragAction = dragData.getString("state");
                // While state is "move" only the render time follows the drag. Any other state
                // resolves the clip under the new time, and only "up" arms needSeekVideo and
                // resets the video path.
                if (!dragAction.equals("move")) {
                    activity.pendingFxValue = activity.player.getMediaClipIndexByTime(activity.playCurTime);
                    activity.updateFxSelection(activity.pendingFxValue);

                    java.util.ArrayList<MediaClipEntity> clips = activity.player.getFxMediaDatabase().getClipList();
                    if (clips != null) {
                        if (activity.selectedIndex < 0) {
                            activity.selectedIndex = activity.player.getMediaClipIndexByTime(activity.glView.getRenderTime());
                        }

                        int totalClips = clips.size();
                        if (activity.selectedIndex < totalClips && activity.pendingFxValue < totalClips) {
                            MediaClipEntity oldClip = clips.get(activity.selectedIndex);
                            MediaClipEntity newClip = clips.get(activity.pendingFxValue);

                            EdLog.logInfo("EDITORACTIVITY", "cur_clip_index:" + activity.selectedIndex +
                                    ",index:" + activity.pendingFxValue + "clipCur.type=" + oldClip.type.toString());

                            // Within the same video clip the drag only seeks. Leaving a video for
                            // an image pauses the pins.
                            if (activity.selectedIndex != activity.pendingFxValue) {
                                if (oldClip.type == MediaType.Video && newClip.type == MediaType.Image) {
                                    activity.glView.pausePins();
                                }
                            } else {
                                if (oldClip.type == MediaType.Video) {
                                    float trimStart = oldClip.trimStartTime;
                                    float local = activity.playCurTime - oldClip.gVideoClipStartTime + trimStart;
                                    EdLog.logInfo("Seek", "seek FX_STATE_PLAY_DRAG_PROGRESS seekTime=" + local);
                                    activity.glView.seekVideo((int) (local * 1000.0f));
                                }
                            }

                            if (activity.selectedIndex != activity.pendingFxValue) {
                                EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_DRAG_PROGRESS cur_clip_index:" +
                                        activity.selectedIndex + " index" + activity.pendingFxValue);

                                // On a clip change the preview player is stopped first. Then the
                                // new video's path is reset or, for an image, the buffers are
                                // cleared, and the selection moves to the new clip.
                                MediaPreviewPlayer.stopPlayback();
                                if (newClip.type == MediaType.Video) {
                                    if (dragAction.equals("up")) {
                                        activity.needSeekVideo = true;
                                        EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_DRAG_PROGRESS MyView.resetVideoFilePath");
                                        activity.glView.resetVideoFilePath();
                                    }
                                } else {
                                    activity.glView.requestClearBuffers();
                                }

                                activity.selectedIndex = activity.pendingFxValue;
                                activity.storyBoardView.getSortClipAdapter().setSelectedPosition(activity.pendingFxValue);
                                activity.changeCurrentClip(activity.pendingFxValue, true);
                            }
                            EdLog.logInfo("handler", "index:" + activity.pendingFxValue);
                        }
                    }
                }
                break;
            }

            case 0: {
                // Returns to the start. Setting selectedIndex to -1 makes the next progress tick
                // treat clip 0 as a first selection and report it with false. Both audio services
                // seek to 0 before the GL view's play state is reset.
                activity.pausePlayer();
                activity.playCurTime = 0;
                activity.selectedIndex = -1;

                activity.storyBoardView.getSortClipAdapter().setSelectedPosition(0);
                activity.changeCurrentClip(0, true);

                if (activity.audioClipService != null) {
                    activity.audioClipService.seekAudio(0, false);
                }
                if (activity.voiceClipService != null) {
                    activity.voiceClipService.seekAudio(0, false);
                }
                activity.glView.resetPlayState();
                break;
            }
        }
    }
}
