/*
 * Main-thread message dispatcher for ConfigTransActivity's preview. It turns player events (time
 * ticks, progress drags, clip clicks, video prepared and seek complete) into updates of the
 * activity's shared fields: glSeekTime, selectedClipIndex, selectedTransId, the storyboard
 * selection and the audio services' positions. Several cases queue more work on the activity's
 * uiHandler, either as messages or as the small Runnable tasks that keep this handler. Messages 9,
 * 10 and 17 all end in message 8, which reloads the media database and, 200 ms later, sends
 * message 6 with arg1 1 for the clip under glSeekTime. Every message is dropped while glView or
 * playbackController is null.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.dradelor.videoeditor.database.VideoEditData;

import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.tool.EdLog;
import hl.productor.fxlib.MediaPreviewPlayer;
import hl.productor.fxlib.MediaType;

class PlaybackHandler extends Handler {
    /**
     * The owning activity; every case, and every task posted from here, reads and writes the
     * activity's fields through this reference.
     */
    final ConfigTransActivity activity;

    PlaybackHandler(ConfigTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.glView == null || activity.playbackController == null) {
            return;
        }
        switch (msg.what) {
            // Rewinds everything to the start: it stops the preview, selects clip 0 in the
            // storyboard and the activity, seeks whichever audio services exist to 0 without
            // playing, and resets the GL view's play state.
            case 0:
                activity.stopPreview();
                activity.glSeekTime = 0.0f;// 当进度播放完之后,将当前拖动条位置置回到0.0
                activity.selectedClipIndex = -1;// 当进度播放完之后，将当前所选择的关键帧位置置为-1
                activity.storyBoardView.getSortClipAdapter().setSelectedPosition(0);
                activity.selectClip(0, true);
                if (activity.audioClipService != null) {
                    activity.audioClipService.seekAudio(0, false);
                }
                if (activity.voiceClipService != null) {
                    activity.voiceClipService.seekAudio(0, false);
                }
                activity.glView.resetPlayState();
                break;
            // The bundle's cur_time goes into glSeekTime and total_time into glViewTopOffset,
            // which case 5 later uses as the total length.
            case 3: { // FX_STATE_PLAY_UPDATE_CURRENT_TIME
                Bundle bundleTime = msg.getData();
                activity.glSeekTime = bundleTime.getFloat("cur_time");
                activity.glViewTopOffset = bundleTime.getFloat("total_time");
                if (activity.glView != null) {
                    // GL render time in milliseconds (3.25 s becomes 3250) is kept in unusedIndex
                    // and pushed to both audio services, so the sound follows the picture.
                    activity.unusedIndex = (int) (activity.glView.getRenderTime() * 1000);
                    if (activity.audioClipService != null) {
                        activity.audioClipService.setPosition(activity.unusedIndex);
                    }
                    if (activity.voiceClipService != null) {
                        activity.voiceClipService.setPosition(activity.unusedIndex);
                    }
                    // In autoValueMode the handler only watches for the end of the one-second
                    // preview; the break skips the clip-tracking logic below entirely.
                    if (ConfigTransActivity.autoValueMode) {
                        if (activity.glView.isPlaying()) {
                            // The comparison is done in milliseconds: with startRenderTime 4.0 the
                            // pause fires once glSeekTime reaches 5.0 (5000 >= 4000 + 1000).
                            if (activity.glSeekTime * 1000 >= activity.startRenderTime * 1000 + 1000) {
                                activity.glView.pausePlayback();
                                activity.pauseServices();
                                // After pausing both the GL view and the audio services, the view
                                // is put back at renderTime.
                                activity.glView.setRenderTime(activity.renderTime);

                                // This branch and ClearTransFlagTask cover opposite cases: index 1
                                // is set here when renderTime is less than a second past
                                // startRenderTime, and that task sets -1 otherwise.
                                if (activity.renderTime < activity.startRenderTime + 1.0f) {
                                    activity.glView.setAllTransOnlyShowIndex(1);
                                }
                                if (activity.currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                                    // Video seek in ms is the clip's trim start plus the offset
                                    // into the clip; for example clipStartSeconds 2.0, renderTime
                                    // 5.5 and startRenderTime 5.0 give 2000 + 500 = 2500.
                                    activity.glView.seekVideo((int) ((activity.clipStartSeconds * 1000) + ((activity.renderTime - activity.startRenderTime) * 1000)));
                                    EdLog.logInfo("handlers", "ooooooooooooooo" + ((activity.clipStartSeconds * 1000) + ((activity.renderTime - activity.startRenderTime) * 1000)) + String.format("clipIndexStartTrimTime=%f" + " ,clipRenderTime=%f ,clipIndexStartTime=%f", activity.clipStartSeconds, activity.renderTime, activity.startRenderTime));
                                }
                                // Clearing autoValueMode is deferred 200 ms, so ticks that arrive
                                // meanwhile still take this branch and do nothing while paused.
                                activity.uiHandler.postDelayed(new ClearTransFlagTask(this), 200);
                            }
                        }
                        break;
                    }
                    // Normal playback: find the clip that the current time falls in and, when it
                    // differs from the last one seen, move the storyboard and activity selection
                    // to it.
                    activity.selectedTransId = activity.playbackController.getMediaClipIndexByTime(activity.glSeekTime);
                    activity.playbackController.setSelectClipState(false);

                    if (activity.selectedClipIndex != activity.selectedTransId) {
                        EdLog.logInfo("ClearVideoPath", "EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_UPDATE_CURRENT_TIME cur_clip_index:" + activity.selectedClipIndex + "index:" + String.valueOf(activity.selectedTransId) + "fx_play_cur_time:" + activity.glSeekTime);
                        activity.storyBoardView.getSortClipAdapter().setSelectedPosition(activity.selectedTransId);
                        // selectClip gets false only for the first selection, made while
                        // selectedClipIndex is still -1.
                        if (activity.selectedClipIndex == -1) {
                            activity.selectClip(activity.selectedTransId, false);
                        } else {
                            activity.selectClip(activity.selectedTransId, true);
                        }

                        activity.glView.setAllTransOnlyShowIndex(-1);
                        activity.updateTransHighlight(-1);
                        ArrayList<MediaClipEntity> mClips = activity.playbackController.getFxMediaDatabase()
                                .getClipList();
                        // Both indexes are bounds-checked against the clip list before get(). When
                        // playback crosses from a video clip into an image clip, the pins are
                        // stopped and the video path is reset.
                        if (activity.selectedClipIndex >= 0 && mClips != null && mClips.size() - 1 >= activity.selectedClipIndex &&
                                activity.selectedTransId >= 0 && mClips.size() - 1 >= activity.selectedTransId) {
                            MediaClipEntity clipCur = mClips.get(activity.selectedClipIndex);
                            MediaClipEntity clipNext = mClips.get(activity.selectedTransId);

                            if (clipCur.type == MediaType.Video && clipNext.type == MediaType.Image) {
                                activity.glView.stopPins();
                                activity.glView.resetVideoFilePath();
                            } else if (clipCur.type == MediaType.Image && clipNext.type == MediaType.
                                    Video) {

                            }

                        }
                        // Recording the new index here keeps this block from running again on
                        // every later tick inside the same clip.
                        activity.selectedClipIndex = activity.selectedTransId;
                    }

                    EdLog.logInfo("handler", "index:" + String.valueOf(activity.selectedTransId));
                }
                break;
            }
            // Stores the Float carried in msg.obj into glViewTopOffset, the same field that case 3
            // fills from total_time; an obj of any other type throws ClassCastException.
            case 4:
                activity.glViewTopOffset = (Float) msg.obj;
                break;
            // msg.obj holds the dragged time and the bundle's state string separates moving from
            // other states; all transition display is reset to -1 first.
            case 5: { // FX_STATE_PLAY_DRAG_PROGRESS
                Bundle bundleTimeDrag = msg.getData();
                activity.glView.setAllTransOnlyShowIndex(-1);
                activity.glSeekTime = (Float) msg.obj;
                int mTotalTimes = (int) (activity.glViewTopOffset * 1000);
                int mCurTimes = (int) (activity.glSeekTime * 1000);
                EdLog.logInfo("Seek", "mag: curTime==0");
                // A position that is tiny compared with the total snaps to 0: a total of 60 s and
                // a drag to 1 s give 60000 / 1000 = 60 ≥ 50, so glSeekTime becomes 0. A drag to
                // exactly 0 skips the division.
                if (mCurTimes != 0) {
                    int mag = mTotalTimes / mCurTimes;
                    EdLog.logInfo("Seek", "mag:" + mag);
                    if (mag >= 50) {
                        activity.glSeekTime = 0;
                    }
                } else {
                    EdLog.logInfo("Seek", "mag: curTime==0");
                }
                float last_play_time = 0.0f;
                last_play_time = activity.glView.getRenderTime();
                // last_play_time is read before setRenderTime so that the log shows both the old
                // and the new position.
                activity.glView.setRenderTime(activity.glSeekTime);

                activity.handlePlaybackState(-1);

                EdLog.logInfo("EDITORACTIVITY", "last_play_time:" + last_play_time + ",fx_play_cur_time:" + activity.glSeekTime);
                String dragState = bundleTimeDrag.getString("state");
                // While the state is move, only the render time changes; clip selection, video
                // seeks and buffer clears run for any other state.
                if (!dragState.equals("move")) {
                    activity.selectedTransId = activity.playbackController.getMediaClipIndexByTime(activity.glSeekTime);
                    activity.updateTransHighlight(activity.selectedTransId);
                    ArrayList<MediaClipEntity> mClips = activity.playbackController.getFxMediaDatabase().getClipList();
                    if (mClips == null) {
                        return;
                    }

                    // With no clip selected yet, the clip under the new render time is taken as
                    // current, so clipCur and clipNext are then the same clip.
                    if (activity.selectedClipIndex < 0) {
                        activity.selectedClipIndex = activity.playbackController.getMediaClipIndexByTime(activity.glView.getRenderTime());
                    }
                    int mClipSize = mClips.size();
                    // Out-of-range indexes end the case without changing the selection.
                    if (activity.selectedClipIndex >= mClipSize || activity.selectedTransId >= mClipSize) {
                        break;
                    }
                    MediaClipEntity clipCur = mClips.get(activity.selectedClipIndex);
                    MediaClipEntity clipNext = mClips.get(activity.selectedTransId);
                    EdLog.logInfo("EDITORACTIVITY", "cur_clip_index:" + activity.selectedClipIndex + ",index:" + String.valueOf(activity.selectedTransId) + "clipCur.type=" + clipCur.type.toString());

                    // Three outcomes: leaving a video for an image stops the pins, staying inside
                    // the same video seeks it to the trimmed local time, and any other mix does
                    // nothing here.
                    if (activity.selectedClipIndex != activity.selectedTransId && clipCur.type == MediaType.Video && clipNext.type == MediaType.Image) {
                        activity.glView.stopPins();

                    } else if (activity.selectedClipIndex == activity.selectedTransId && clipCur.type == MediaType.Video) {
                        float temp_time = clipCur.trimStartTime;
                        // Local video time is drag time minus the clip's timeline start plus its
                        // trim start; dragging to 12 s in a clip that starts at 10 s and is
                        // trimmed by 3 s seeks to 5 s, sent as 5000 ms.
                        float seekTime = (activity.glSeekTime - clipCur.gVideoClipStartTime) + temp_time;
                        EdLog.logInfo("Seek", "seek FX_STATE_PLAY_DRAG_PROGRESS seekTime=" + seekTime);
                        activity.glView.seekVideo((int) (seekTime * 1000));
                    }
                    // Entering another clip stops the preview player. A video target reloads its
                    // file only when the state is up, and sets settingAutoValues so that case 25
                    // seeks it. An image target clears the GL buffers.
                    if (activity.selectedClipIndex != activity.selectedTransId) {
                        EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_DRAG_PROGRESS cur_clip_index:" + activity.selectedClipIndex + " index" + String.valueOf(activity.selectedTransId));
                        MediaPreviewPlayer.stopPlayback();
                        if (clipNext.type == MediaType.Video) {
                            if (dragState.equals("up")) {
                                activity.settingAutoValues = true;
                                EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_DRAG_PROGRESS MyView.resetVideoFilePath");
                                activity.glView.resetVideoFilePath();
                            }
                        } else {
                            activity.glView.requestClearBuffers();
                        }
                        // 拖动进度条时，只设置当前选中关键帧
                        activity.selectedClipIndex = activity.selectedTransId;
                        activity.storyBoardView.getSortClipAdapter().setSelectedPosition(activity.selectedTransId);
                        activity.selectClip(activity.selectedTransId, true);
                    }

                    EdLog.logInfo("handler", "index:" + String.valueOf(activity.selectedTransId));
                }
                break;
            }
            // obj is the clip index and arg1 is 0 or 1 (SendClipClickTask sends 1). With 0 the
            // handler also shows transition index 1, reloads a changed video, moves render time to
            // the clip's display start and clears the highlight; with 1 those steps are skipped.
            case 6: { // FX_STATE_PLAY_CLICK_CLIPS
                int auto = msg.arg1;
                activity.selectedTransId = (Integer) msg.obj;

                ArrayList<MediaClipEntity> mClips = activity.playbackController.getFxMediaDatabase().getClipList();
                if (mClips == null || mClips.size() <= 0) {
                    return;
                }

                // An index past the end falls back to clip 0, so index 5 with 3 clips selects clip
                // 0.
                if (activity.selectedTransId >= mClips.size()) {
                    activity.selectedTransId = 0;
                }

                EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_CLICK_CLIPS cur_clip_index:" + activity.selectedClipIndex + " index:" + String.valueOf(activity.selectedTransId) + " auto:" + auto);
                // Compared before selectedClipIndex is overwritten, so clicking the current video
                // again does not reset its file path.
                boolean isSameKeyframe = activity.selectedClipIndex == activity.selectedTransId;
                activity.selectedClipIndex = activity.selectedTransId;

                MediaClipEntity clip = mClips.get(activity.selectedClipIndex);

                if (auto == 0) {
                    activity.glView.setAllTransOnlyShowIndex(1);
                }
                if (clip.type == MediaType.Video) {
                    if (auto == 0) {
                        activity.settingAutoValues = true;
                        EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_CLICK_CLIPS MyView.resetVideoFilePath");
                        if (!isSameKeyframe) {
                            activity.glView.resetVideoFilePath();
                        }
                    }
                    if (clip.trimStartTime == 0) {
                        activity.glView.seekVideo((int) (clip.gVideoClipStartTime));
                    } else {
                        // glSeekTime is refreshed from the render time only further down, so this
                        // seek uses its value from before the click.
                        float temp_time = clip.trimStartTime;
                        float seekTime = (activity.glSeekTime - clip.gVideoClipStartTime) + temp_time;
                        activity.glView.seekVideo((int) (seekTime * 1000));
                    }
                } else {
                    // Image clip: stop the pins, reset the video path when arg1 is 0, clear the GL
                    // buffers, and show the preview button when oneSelectApplied is set.
                    activity.glView.stopPins();
                    if (auto == 0) {
                        activity.glView.resetVideoFilePath();
                    }
                    activity.glView.requestClearBuffers();
                    if (activity.oneSelectApplied) {
                        activity.previewButton.setVisibility(View.VISIBLE);
                    }
                }
                activity.storyBoardView.getSortClipAdapter().setSelectedPosition(activity.selectedTransId);
                if (auto == 0) {
                    // With arg1 0 the view jumps to the clip's display start. In both cases
                    // glSeekTime is then read back from the view, so the two agree.
                    activity.glView.setRenderTime(activity.playbackController.getDisplayClipStartTime(activity.selectedTransId));
                }
                activity.glSeekTime = activity.glView.getRenderTime();

                // selectClip receives true for arg1 1 and false for arg1 0.
                activity.selectClip(activity.selectedTransId, auto == 1);
                activity.playbackController.setSelectClipState(true);

                if (auto == 0) {
                    activity.updateTransHighlight(-1);
                }
                break;
            }
            // Removes the clip at the bundle's position through the controller (second argument
            // true), then resizes the GL view with changeGlViewSize.
            case 7:
                Bundle bundle = msg.getData();
                activity.selectedTransId = bundle.getInt("position");
                bundle.getString("path");
                activity.playbackController.removeClip(activity.selectedTransId, true);
                activity.changeGlViewSize();
                break;
            // Reloads the controller from the activity's mediaDatabase and resets its data, then
            // clears transition display. After 200 ms, SendClipClickTask re-selects the clip under
            // glSeekTime through message 6 with arg1 1.
            case 8: // FX_STATE_PLAY_RESET_MEDIABASE
                activity.playbackController.setMediaDatabase(activity.mediaDatabase);
                activity.playbackController.resetData(true, 0);
                activity.glView.setAllTransOnlyShowIndex(-1);
                activity.uiHandler.postDelayed(new SendClipClickTask(this), 200);
                break;
            case 9: // FX_STATE_PLAY_SET_FILTER_EFFECT
                EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_SET_FILTER_EFFECT");
                // The post is queued behind message 8, so when arg1 is positive,
                // ShowFirstTransTask sets index 1 after case 8 has set -1.
                activity.uiHandler.sendEmptyMessage(8);
                if (msg.arg1 > 0) {
                    activity.uiHandler.post(new ShowFirstTransTask(this));
                }
                break;
            // Builds a fresh message with what 8 and sends it, so this ends in the same database
            // reload as case 8.
            case 10: { // FX_STATE_PLAY_SET_TRANS_EFFECT
                Message loadMessage = new Message();
                EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_SET_TRANS_EFFECT");
                loadMessage.what = 8;
                activity.uiHandler.sendMessage(loadMessage);
            }
            break;
            // Maps the seek-complete position back to timeline time: 5000 ms on a clip starting at
            // 10 s with a 3 s trim gives 10 + (5 − 3) = 12 s, and new_time_float goes to the log.
            case 26: { // FX_STATE_PLAY_VIDEO_SEEK_COMPLETE
                if (activity.selectedClipIndex < 0) {
                    activity.selectedClipIndex = activity.playbackController.getMediaClipIndexByTime(activity.glView.getRenderTime());
                }
                int seek_complete = msg.getData().getInt("cur_time_seek_complete");
                ArrayList<MediaClipEntity> mClipList = activity.playbackController.getFxMediaDatabase()
                        .getClipList();
                if (mClipList != null) {
                    // An index past the end of the list is recomputed from the render time before
                    // get().
                    if (activity.selectedClipIndex >= mClipList.size())
                        activity.selectedClipIndex = activity.playbackController.getMediaClipIndexByTime(activity.glView.getRenderTime());
                    MediaClipEntity mmClip = mClipList.get(activity.selectedClipIndex);
                    float trimStartTime = mmClip.trimStartTime;
                    float result = (seek_complete / 1000.0f) - trimStartTime;
                    float new_time_float = activity.playbackController.getClipStartTime(activity.selectedClipIndex) + result;
                    EdLog.logInfo("Seek", "seek " + "FX_STATE_PLAY_VIDEO_SEEK_COMPLETE " + "seek_complete=" + seek_complete + " trimStartTime=" + trimStartTime + " new_time_float=" + new_time_float);
                }
                break;
            }
            // Video prepared: after 250 ms the newly loaded video is seeked to the local time that
            // matches glSeekTime, and the pins are restarted.
            case 25: { // FX_STATE_PLAY_VIDEO_PREPARED
                boolean isUserDragAct = msg.getData().getBoolean("state");
                // 同一位置重复准备时跳过
                if (!activity.settingAutoValues && activity.glViewLeftOffset == activity.glSeekTime && !isUserDragAct) {
                    EdLog.logInfo("Seek", "prepared: break; fx_play_cur_time:" + activity.glSeekTime);
                    break;
                }
                // Stored so that the next prepare at the same glSeekTime is skipped unless
                // settingAutoValues or the bundle's state flag is set.
                activity.glViewLeftOffset = activity.glSeekTime;
                int tmp_cur_clip_index = activity.playbackController.getMediaClipIndexByTime(activity.glView.getRenderTime());
                ArrayList<MediaClipEntity> mClipList = activity.playbackController.getFxMediaDatabase()
                        .getClipList();
                EdLog.logInfo("ClearVideoPath", "EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:" + tmp_cur_clip_index);
                if (mClipList != null) {
                    MediaClipEntity clipCur = mClipList.get(tmp_cur_clip_index);
                    if (clipCur.type != MediaType.Image) {
                        // For example glSeekTime 12 s, clip start 10 s and trim 3 s give
                        // local_time 5 s, which TransSeekVideoTask sends as 5010 ms.
                        float local_time = (activity.glSeekTime - clipCur.gVideoClipStartTime) + clipCur.trimStartTime;
                        EdLog.logInfo("Seek", "prepared: fx_play_cur_time:" + activity.glSeekTime
                                + " clipCur1.gVideoClipStartTime:" + clipCur.gVideoClipStartTime + " clipCur1.trimStartTime:" + clipCur.trimStartTime);
                        EdLog.logInfo("Seek", "prepared: local_time:" + local_time + " needSeekVideo:" + activity.settingAutoValues);
                        // A seek is scheduled only for trimmed clips or when settingAutoValues is
                        // set, and local_time must exceed 0.1 s unless that flag is set. The flag
                        // is cleared here, so one request gives one seek.
                        if (clipCur.trimStartTime > 0 || activity.settingAutoValues) {
                            if (local_time > 0.1 || activity.settingAutoValues) {
                                activity.uiHandler.postDelayed(new TransSeekVideoTask(this, local_time), 250);
                            }
                            activity.settingAutoValues = false;
                        }
                        // The pins restart for every non-image clip, whether or not a seek was
                        // scheduled.
                        activity.uiHandler.postDelayed(new DelayedRenderTask(this), 250);
                    }
                }
            }
            break;
            // Runs only while clipChangedFlag is set, then clears it. A non-negative arg1
            // (last_clip_index) is read as milliseconds, so 2500 becomes 2.5 s; otherwise the
            // selected clip's start time becomes the new render time.
            case 39:
                if (activity.clipChangedFlag) {
                    float new_time;
                    int last_clip_index = msg.arg1;
                    if (last_clip_index >= 0)
                        new_time = last_clip_index / 1000.0f;
                    else new_time = activity.playbackController.getClipStartTime(activity.selectedClipIndex);
                    activity.glView.setRenderTime(new_time);
                    activity.clipChangedFlag = false;
                }
                break;
            // Same as case 10: a fresh message with what 8 triggers the database reload.
            case 17: { // FX_STATE_PLAY_INSERT_OLD_CLIP
                Message loadMessage = new Message();
                EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_INSERT_OLD_CLIP");
                loadMessage.what = 8;
                activity.uiHandler.sendMessage(loadMessage);
            }
            break;
            default:
                break;
        }
    }

}
