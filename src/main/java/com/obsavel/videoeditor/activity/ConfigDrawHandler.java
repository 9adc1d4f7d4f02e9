/*
 * Reacts to renderer messages by their what code. Code 0 resets to the start, 3 is a progress
 * tick, 8 loads the media database, 25 re-seeks, and 33 refreshes secondary stickers. Every
 * message is dropped while the activity's renderer or clip manager is null. Each progress tick
 * moves the audio services, timeline, time label, sticker selection and current clip index to the
 * render time. When playback crosses into an image clip from a video or image clip, it clears the
 * renderer's buffers.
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

/*
* 绘图
* */
class ConfigDrawHandler extends Handler {
    final ConfigDrawActivity activity;

    ConfigDrawHandler(ConfigDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (activity.renderer == null || activity.clipManager == null) {
            return;
        }
        switch (msg.what) {

            case 0:
                activity.renderer.resetPlayState();
                activity.freePuzzleView.setVisibility(View.VISIBLE);

                // The lookup time of 0.001 s, scaled to thousandths, is the 1 passed to
                // updateCurrentToken below.
                activity.currentSticker = activity.findStickerForRenderTime(0.001f);
                if (activity.currentSticker != null) {
                    activity.freePuzzleView.getTokenList().updateCurrentToken(2, 1);//更新获取链表中当前图片所属对象
                    activity.freePuzzleView.setIsDrawShow(true);
                    activity.updateStickerPosition();
                }
                break;
            case 3:
                Bundle data = msg.getData();

                // Seconds are scaled to whole thousandths by truncation, so 3.2567 becomes 3256.
                final float curTime = data.getFloat("cur_time"); // 秒为单位
                final float totalTime = data.getFloat("total_time"); // 秒为单位

                int currentSTime = (int) (curTime * 1000);
                int totalSTime = (int) (totalTime * 1000);
                // For example, a tick of 9999 against a total of 10000 is raised to 10000.
                if (currentSTime == totalSTime - 1) {//避免最后一帧偏移时间小于总时间时
                    // 它们的差距毫秒级别都不到，再加上一毫秒
                    currentSTime = totalSTime;
                }
                // Audio services follow the timeline's position rather than currentSTime.
                if (activity.audioService != null) {
                    activity.audioService
                            .setPosition(activity.timelineView.getMsecForTimeline());
                }
                if (activity.voiceService != null) {
                    activity.voiceService
                            .setPosition(activity.timelineView.getMsecForTimeline());
                }
                activity.seekTextView
                        .setText("" + SystemUtility.getTimeMinSecFormt(
                                currentSTime));
                EdLog.logInfo("ConfigDrawActivity",
                        "================>" + curTime + "--->"
                                + currentSTime);
                // At time zero, audio is stopped only when the renderer is not playing. The
                // timeline and label are then reset, and the play button is hidden or shown to
                // match the playing state.
                if (curTime == 0) {
                    if (activity.renderer.isPlaying() == false) {
                        if (activity.voiceService != null) {
                            activity.voiceService.stopPlay();
                        }
                        if (activity.audioService != null) {
                            activity.audioService.stopPlay();
                        }
                    }

                    activity.timelineView.seekTo(0, false);
                    activity.seekTextView.setText("" + "00:00");
                    // The sticker buttons are refreshed for whichever sticker sits under the
                    // playhead.
                    activity.selectedSticker = activity.timelineView.selectStickerAtPlayhead(true);
                    activity.updateStickerButtons(activity.selectedSticker);
                    if (activity.renderer.isPlaying()) {
                        activity.previewButton.setVisibility(View.GONE);
                    } else {
                        //显示播放按钮
                        activity.previewButton.setVisibility(View.VISIBLE);
                    }
                    activity.seekToTime(curTime);
                } else if (activity.renderer.isPlaying()) {
                    activity.selectedSticker = activity.timelineView.selectStickerAtPlayhead(false);
                    activity.updateStickerButtons(activity.selectedSticker);
                    activity.timelineView.seekTo(currentSTime, false);

                    activity.seekTextView
                            .setText("" + SystemUtility.getTimeMinSecFormt(
                                    currentSTime));
                }

                int nextIndex = Integer.valueOf(activity.clipManager
                        .getMediaClipIndexByTime(curTime));
                // Clip-type checks run only when the clip index changes. Both indices must lie
                // inside the list, so an old index of -1 skips the comparison but is still
                // replaced.
                if (activity.currentIndex != nextIndex) {
                    ArrayList<MediaClipEntity> mediaClipList = activity.clipManager
                            .getFxMediaDatabase().getClipList();
                    if (mediaClipList != null) {
                        if ((activity.currentIndex >= 0
                                && mediaClipList.size() - 1 >= activity.currentIndex)
                                && (nextIndex >= 0 && mediaClipList
                                .size() - 1 >= nextIndex)) {
                            MediaClipEntity mediaClip1 = mediaClipList
                                    .get(activity.currentIndex);
                            MediaClipEntity mediaClip2 = mediaClipList
                                    .get(nextIndex);
                            // Going from video to image stops pins and clears buffers. Going from
                            // image to image only clears buffers, and any other pair of types does
                            // neither.
                            if (mediaClip1.type == MediaType.Video
                                    && mediaClip2.type == MediaType.Image) {
                                activity.renderer.stopPins();
                                activity.renderer.requestClearBuffers();
                            } else if (mediaClip1.type == MediaType.Image
                                    && mediaClip2.type == MediaType.Image) {
                                activity.renderer.requestClearBuffers();
                            }
                        }
                        // With a null clip list the index is not updated, so the same change is
                        // checked again on the next tick.
                        activity.currentIndex = nextIndex;
                    }
                }
                break;
            case 8:
                // If layout is not ready yet, the message is dropped rather than retried.
                if (activity.layoutReady) {
                    activity.clipManager
                            .setMediaDatabase(activity.mediaDatabase);

                    activity.clipManager.resetData(true, 0);
                    activity.renderer.setAllTransOnlyShowIndex(1);
                }
                break;
            case 25:
                Bundle bundle = msg.getData();
                bundle.getBoolean("state");
                // The handler seeks to wherever the renderer currently is.
                activity.seekToTime(activity.renderer.getRenderTime());
                break;
            case 33:
                // initialized is raised only for the duration of the update and lowered right
                // after, so each later 33 message runs the update again.
                if (!activity.initialized) {
                    if (activity.clipManager != null) {
                        activity.initialized = true;
                        activity.clipManager
                                .updateSecondaryStickers(activity.mediaDatabase);
                        activity.initialized = false;
                    }
                }
                break;
            default:
                break;
        }

    }
}
