/*
 * Handles the music screen's messages on the UI thread, keyed by msg.what. Message 0 resets
 * playback state. Message 43 writes the sound database. Message 25 re-seeks to the current render
 * time. Message 8 loads the media data once the GL surface is sized. Message 3 is the per-frame
 * time update: it moves the audio service, the time label, the timeline cursor and the current
 * sound to the player's time, and it clears GL buffers when the drawn clip switches away from a
 * video or image clip into an image clip. Every message is dropped until both glView and
 * dataManager exist.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.tool.EdLog;
import hl.productor.fxlib.MediaType;
import org.melvetor.danmaku.helper.SystemUtility;

// Activity的逻辑Handler
class ConfigMusicHandler extends Handler {
    final ConfigMusicActivity activity;

    ConfigMusicHandler(ConfigMusicActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if(activity.glView == null || activity.dataManager == null)
        {
            return;
        }
        
        Bundle b = msg.getData();
        switch (msg.what) {
            case 0:
                activity.glView.resetPlayState();
                break;
            // isSoundDirty is set only for the duration of the write, and the write is skipped if
            // the flag is already set.
            case 43:
                if (!activity.isSoundDirty && activity.dataManager != null) {
                    activity.isSoundDirty = true;
                    activity.dataManager.updateSoundDatabase(activity.mediaDatabase);
                    activity.isSoundDirty = false;
                }
                break;
            case 25:
                b.getBoolean("state");
                // The state flag is read but not used; this message only re-seeks to glView's
                // current render time.
                activity.seekRenderTime(activity.glView.getRenderTime());
                break;
            case 3:

                float cur_time = b.getFloat("cur_time");
                float total_time = b.getFloat("total_time");
                // Seconds become whole milliseconds. With total_time 5.0 and a cur_time that gives
                // 4999 ms, 4999 equals 5000 - 1, so msec snaps to 5000 and the end time shows in
                // full.
                int msec = (int) (cur_time * 1000);
                if (msec == (int) (total_time * 1000) - 1) {
                    msec = (int) (total_time * 1000);
                }
                if(activity.audioService != null)
                {
                    activity.audioService.setPosition(msec);
                }
                EdLog.logInfo("ConfigMusicActivity",
                        "FX_STATE_PLAY_UPDATE_CURRENT_TIME=======>" + cur_time
                                + "--->" + msec);
                activity.textSeek.setText("" + SystemUtility.getTimeMinSecFormt(msec));
                // A time of exactly 0 means playback is back at the start. Audio is paused if the
                // video has stopped, the timeline and label reset to 00:00, and the preview button
                // reappears.
                if (cur_time == 0) {
                    if (activity.glView.isPlaying() == false) {
                        activity.pauseAudioService();
                    }

                    activity.timelineView.seekTo(0, false);
                    activity.textSeek.setText("00:00");
                    activity.currentSound = activity.timelineView.getSoundAtCursor(true);
                    activity.updateMusicControls(activity.currentSound);

                    activity.previewBtn.setVisibility(View.VISIBLE);
                    activity.seekRenderTime(cur_time);
                } else {
                    // 滑动轴和当前时间动态同步
                    if (activity.glView.isPlaying()) {
                        activity.timelineView.seekTo(msec, false);
                        activity.textSeek.setText("" + SystemUtility.getTimeMinSecFormt(msec));
                        activity.currentSound = activity.timelineView.getSoundAtCursor(false);
                        activity.updateMusicControls(activity.currentSound);
                    }
                }

                // On the first update after layout, the sound at the cursor is looked up once with
                // true rather than false, then the flag clears so this does not run again.
                if (activity.firstLayout) {
                    activity.firstLayout = false;
                    activity.currentSound = activity.timelineView.getSoundAtCursor(true);
                    activity.updateMusicControls(activity.currentSound);
                }
                float drawClipTime = cur_time;
                int drawClipIndex = Integer.valueOf(activity.dataManager
                        .getMediaClipIndexByTime(drawClipTime));
                // selectedSoundIndex holds the clip index drawn by the previous update, so the
                // work below runs only when the clip under the time changes.
                if (activity.selectedSoundIndex != drawClipIndex) {
                    ArrayList<MediaClipEntity> mediaClipList = activity.dataManager
                            .getFxMediaDatabase().getClipList();
                    // Both the old and new indices must fall within the clip list. A negative or
                    // out-of-range index skips the buffer handling but is still recorded below.
                    if (activity.selectedSoundIndex >= 0
                            && mediaClipList.size() - 1 >= activity.selectedSoundIndex
                            && drawClipIndex >= 0
                            && mediaClipList.size() - 1 >= drawClipIndex) {
                        MediaClipEntity mediaClip = mediaClipList.get(activity.selectedSoundIndex);
                        MediaClipEntity curClip = mediaClipList.get(drawClipIndex);
                        // Moving from a video clip into an image clip stops pins and clears
                        // buffers. Moving from image to image only clears buffers. Any other pair
                        // leaves the GL state untouched.
                        if (mediaClip.type == MediaType.Video
                                && curClip.type == MediaType.Image) {
                            activity.glView.stopPins();
                            activity.glView.requestClearBuffers();
                        } else if (mediaClip.type == MediaType.Image
                                && curClip.type == MediaType.Image) {
                            activity.glView.requestClearBuffers();
                        }
                    }
                    activity.selectedSoundIndex = drawClipIndex;
                }
                break;
            case 8:
                // Data is loaded only after glSizeReady is set; if it is not set, the message is
                // ignored.
                if (activity.glSizeReady) {
                    activity.dataManager.setMediaDatabase(activity.mediaDatabase);
                    activity.dataManager.resetData(true, 0);
                    activity.glView.setAllTransOnlyShowIndex(1);
                }
                break;

            default:
                break;
        }
    }
}
