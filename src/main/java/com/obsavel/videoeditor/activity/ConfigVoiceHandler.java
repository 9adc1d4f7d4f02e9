/*
 * Handles the voice-configuration screen's UI-thread messages, chosen by their what code: playback
 * progress (3), recording growth (2458) and stop (2459), sound refresh (43), player setup (8),
 * start (0) and re-seek (25). Progress messages keep the timeline, time label, selected sound,
 * voice service position and current clip's video state in step with playback. A recording moves
 * from 2458 to 2459 through activity.soundMode, which this handler sets before posting the stop
 * message to itself. It reads and writes only the activity's fields.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.RecordUtil;

import java.util.ArrayList;

import hl.productor.fxlib.MediaType;

import org.melvetor.danmaku.helper.SystemUtility;

class ConfigVoiceHandler extends Handler {
    final ConfigVoiceActivity activity;

    ConfigVoiceHandler(ConfigVoiceActivity configvoiceactivity) {
        activity = configvoiceactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is dropped until both the GL surface view and the player exist.
        if (activity.mGLSurfaceView == null || activity.mPlayer == null) {
            return;
        }
        switch (msg.what) {
        default:
            break;

        case 8:
            // Setup only runs while b_glsurfaceview_first is set. It hands the database to the
            // player, resets it from position 0 and limits transitions to index 1.
            if (!activity.b_glsurfaceview_first) {
                break;
            }
            activity.mPlayer.setMediaDatabase(activity.mediaDatabase);
            activity.mPlayer.resetData(true, 0);
            activity.mGLSurfaceView.setAllTransOnlyShowIndex(1);
            break;

        case 2459:
            // time elapsed since the recording started
            long timeTmp = System.currentTimeMillis()
                    - activity.lastTouchTime;

            // Stops the recorder, then passes the file path and elapsed time to the timeline,
            // which returns 2 on success and 1 for a recording it rejects.
            String path = RecordUtil.stopRecording(activity);
            int musicIndex = activity.timelineView.finishRecording(activity, path,
                    timeTmp);
            switch (musicIndex) {
            case 2:
                // On success the voice service gets the refreshed voice list, so the new recording
                // plays back.
                if (activity.voiceService != null) {
                    activity.voiceService.setSounds(activity.mediaDatabase
                            .getVoiceList());
                }
                EdToast.showToast(R.string.record_completed);
                break;
            case 1:
                // On rejection both the timeline and the renderer seek back to lastSelectedIndex,
                // and the too-short tip appears after popupDelayTime.
                activity.timelineView.seekToMsec(
                        activity.lastSelectedIndex, true);
                activity.seekRenderTime(activity.lastSelectedIndex);
                activity.add_voice_btn.postDelayed(
                        new RecordTooShortRunnable(this),
                        activity.popupDelayTime);
                break;
            default:
                break;
            }
            EdLog.logInfo("ConfigVoiceActivity", "recordTime="
                    + activity.renderTimeOffset + "  path="
                    + path
                    + "<timeTmp--->"
                    + timeTmp);
            break;

        case 3:
            Bundle data = msg.getData();
            // Both times arrive in seconds and are turned into whole milliseconds. For example,
            // 2.5 becomes 2500.
            float curTime = data.getFloat("cur_time");
            float totalTime = data.getFloat("total_time");
            int milliTime = (int) (curTime * 1000F);
            int trimDuration = (int) (1000F * totalTime);
            // When truncation leaves the current time exactly 1 ms short of the total, for example
            // 9999 against 10000, it is snapped to 10000 so the timeline reaches its end.
            if (milliTime == trimDuration - 1) {
                milliTime = trimDuration;
            }
            // The voice position comes from the surface's render time rather than from the
            // message's cur_time.
            int startTime = (int) (1000F * activity.mGLSurfaceView
                    .getRenderTime());

            if (activity.voiceService != null) {
                activity.voiceService.setPosition(startTime);
            }

            // Time zero is treated as a rewind. The voice is paused if the video has stopped, the
            // timeline and label go to 00:00, the sound at the cursor is reselected, the preview
            // button is shown, and the render seeks to zero.
            if (curTime == 0F) {
                if (!activity.mGLSurfaceView.isPlaying()) {
                    activity.pauseVoicePlayback();
                }
                activity.timelineView.seekToMsec(0,
                        false);
                activity.seekTimeText.setText("00:00");
                activity.currentSound = activity.timelineView
                        .selectAtCursor(true);
                activity.updateSoundControls(activity.currentSound,
                        activity.soundMode);
                activity.previewButton.setVisibility(View.VISIBLE);
                activity.seekToRenderTime(curTime);
            } else if (activity.mGLSurfaceView.isPlaying()
                    && activity.soundMode != 2458) {
                activity.currentSound = activity.timelineView
                        .selectAtCursor(false);
                activity.updateSoundControls(activity.currentSound,
                        activity.soundMode);
                activity.timelineView.seekToMsec(milliTime,
                        false);
                activity.seekTimeText.setText((new StringBuilder(
                        ""))
                                .append(SystemUtility.getTimeMinSecFormt(milliTime))
                                .toString());
            }

            // Only the first progress message after launch selects the sound under the cursor; the
            // flag is then cleared.
            if (activity.isFirstLaunch) {
                activity.isFirstLaunch = false;
                activity.currentSound = activity.timelineView
                        .selectAtCursor(true);
                activity.updateSoundControls(activity.currentSound,
                        activity.soundMode);
            }

            int clipIndex = Integer.valueOf(activity.mPlayer
                    .getMediaClipIndexByTime(curTime));
            // pendingFocusIndex holds the clip seen on the previous message, so the clip-type
            // switch below runs only when playback crosses into another clip.
            if (activity.pendingFocusIndex != clipIndex) {
                ArrayList<MediaClipEntity> clips = activity.mPlayer
                        .getFxMediaDatabase().getClipList();
                // Both indices must lie inside the clip list before the clips are read.
                // Out-of-range indices skip the switch but are still recorded below.
                if (activity.pendingFocusIndex >= 0
                        && clips.size() - 1 >= activity.pendingFocusIndex
                        && clipIndex >= 0
                        && clips.size() - 1 >= clipIndex) {
                    MediaClipEntity fromClip = clips
                            .get(activity.pendingFocusIndex);
                    MediaClipEntity toClip = clips
                            .get(clipIndex);

                    // Moving from video to image pauses the video and clears its path; moving from
                    // image to video only clears the path.
                    if (fromClip.type == MediaType.Video
                            && toClip.type == MediaType.Image) {
                        activity.mGLSurfaceView.pausePins();
                        activity.mGLSurfaceView.resetVideoFilePath();
                    } else if (fromClip.type == MediaType.Image
                            && toClip.type == MediaType.Video) {
                        activity.mGLSurfaceView.resetVideoFilePath();
                    }
                }
                // Updated even when the bounds check failed, so the same change is not handled
                // twice.
                activity.pendingFocusIndex = clipIndex;
            }
            break;

        case 2458:
            EdLog.logInfo("ConfigVoiceActivity", "recordTime="
                    + activity.renderTimeOffset);

            // Grows the selected recording by the current maxVolume. It returns 1 when the
            // recording is done, 2 while it continues, and 0 on error.
            int recordState = activity.timelineView
                    .extendSelected(activity.maxVolume);
            switch (recordState) {
            case 1:
                EdLog.logInfo("ConfigVoiceActivity", "record_done!");
                // Done and error both switch soundMode to 2459 and post the stop message. The mode
                // check keeps a second result from posting it again before the first is handled.
                if (activity.soundMode != 2459) {
                    activity.soundMode = 2459;
                    sendEmptyMessage(2459);
                }
                break;
            case 2:
                EdLog.logInfo("ConfigVoiceActivity",
                        "record_ing success!");
                break;
            case 0:
                EdLog.logInfo("ConfigVoiceActivity",
                        "record_ing error!");
                if (activity.soundMode != 2459) {
                    activity.soundMode = 2459;
                    sendEmptyMessage(2459);
                }
                break;
            default:
                break;

            }
            break;

        case 43:
            // isSeeking is set and cleared around the update, so the refresh is skipped whenever
            // that flag is already set.
            if (!activity.isSeeking && activity.mPlayer != null) {
                activity.isSeeking = true;
                activity.mPlayer
                        .updateSoundDatabase(activity.mediaDatabase);
                activity.isSeeking = false;
            }
            break;

        case 0:
            activity.mGLSurfaceView.startPlayback();
            break;

        case 25:
            // The state flag is read and discarded; the handler only re-seeks the render to the
            // surface's current render time.
            msg.getData().getBoolean("state");
            activity.seekToRenderTime(activity.mGLSurfaceView
                    .getRenderTime());
            break;
        }
    }
}
