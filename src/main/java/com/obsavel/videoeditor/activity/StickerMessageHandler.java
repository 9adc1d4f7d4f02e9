/*
 * Message handler for the sticker screen that keeps the GL preview, timeline, time label, audio
 * services and sticker selection in step. Message 0 resets play state and reselects a sticker at
 * the start. Message 3 carries playback progress. Message 25 calls playClipAtTime at the render
 * time, 33 writes sticker edits into the clip manager, and 8 reloads the media database.
 * StickerPuzzleOperations posts 33 while stickers are dragged, scaled or rotated.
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

/** 同步播放状态、时间轴与媒体数据 */
class StickerMessageHandler extends Handler {
    private final ConfigStickerActivity activity;

    StickerMessageHandler(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message is ignored while the GL view or clip manager is null, since every case uses
        // one of them.
        if (activity.glView == null || activity.clipManager == null) {
            return;
        }

        switch (msg.what) {
            case 0:
                activity.glView.resetPlayState();

                activity.freePuzzleView.setVisibility(View.VISIBLE);

                // Looks up the sticker covering 0.001 s, just past the start. If one is found, it
                // selects its token at position 1 and shows its frame.
                activity.selectedSticker = activity.findStickerForRenderTime(0.001f);
                if (activity.selectedSticker != null) {
                    activity.freePuzzleView.getTokenList().selectTokenAt(1, 1);
                    activity.updateStickerLayout();
                    activity.freePuzzleView.setIsDrawShow(true);
                }
                break;
                
            // 播放视频时实时预览
            case 3: {
                Bundle bundle = msg.getData();
                float curTime = bundle.getFloat("cur_time");
                float totalTime = bundle.getFloat("total_time");
                
                // Snaps the last millisecond to the end. With a total of 5.0 s, a current time of
                // 4.999 s gives 4999, which equals 5000 - 1, so 5000 is shown instead.
                int curTimeMs = (int) (curTime * 1000);
                if (curTimeMs == (int) (totalTime * 1000) - 1) {
                    curTimeMs = (int) (totalTime * 1000);
                }

                if (activity.audioService != null) {
                    // Both audio services are positioned from the timeline's own millisecond
                    // position, not from curTime.
                    activity.audioService.setPosition(activity.timelineView.getMsecForTimeline());
                }
                if (activity.voiceService != null) {
                    activity.voiceService.setPosition(activity.timelineView.getMsecForTimeline());
                }
                activity.seekView.setText(SystemUtility.getTimeMinSecFormt(curTimeMs));
                EdLog.logInfo("ConfigStickerActivity", "================>"
                    + curTime + "--->" + curTimeMs);

                // At time zero: when not playing, both audio services stop. In either case the
                // timeline and label go to zero, the sticker at zero is selected, the preview
                // button mirrors the play state, and the clip at zero is played.
                if (curTime == 0) {
                    if (!activity.glView.isPlaying()) {
                        if (activity.voiceService != null) {
                            activity.voiceService.stopPlay();
                        }
                        if (activity.audioService != null) {
                            activity.audioService.stopPlay();
                        }
                    }
                    activity.timelineView.seekTo(0, false);
                    activity.seekView.setText("00:00");
                    
                    activity.currentSticker = activity.timelineView.selectStickerAt(true, curTime);
                    activity.updateStickerButtons(activity.currentSticker);

                    if (activity.glView.isPlaying()) {
                        activity.previewButton.setVisibility(View.GONE);
                    } else {
                        activity.previewButton.setVisibility(View.VISIBLE);
                    }
                    activity.playClipAtTime(curTime);
                } else {
                    // Past zero, the sticker selection, timeline and label only follow curTime
                    // while the view is playing.
                    if (activity.glView.isPlaying()) {
                        activity.currentSticker = activity.timelineView.selectStickerAt(false, curTime);
                        activity.updateStickerButtons(activity.currentSticker);

                        activity.timelineView.seekTo(curTimeMs, false);
                        activity.seekView.setText(""
                                + SystemUtility.getTimeMinSecFormt(curTimeMs));
                    }
                }

                // 片段切换时按前后片段类型刷新画面
                int mCurrentClipIndex = Integer.valueOf(activity.clipManager.getMediaClipIndexByTime(curTime));
                if (activity.lastStickerIndex != mCurrentClipIndex) {
                    ArrayList<MediaClipEntity> clipArray = activity.clipManager.getFxMediaDatabase()
                            .getClipList();
                    if (clipArray != null) {
                        // Both indexes are range-checked against the clip list, so a negative or
                        // out-of-range index skips the comparison. The new index is still recorded
                        // whenever the list exists.
                        if (activity.lastStickerIndex >= 0
                                && clipArray.size() - 1 >= activity.lastStickerIndex
                                && mCurrentClipIndex >= 0
                                && clipArray.size() - 1 >= mCurrentClipIndex) {
                            MediaClipEntity prevClip = clipArray
                                    .get(activity.lastStickerIndex);
                            MediaClipEntity clip = clipArray.get(mCurrentClipIndex);
                            if (prevClip.type == hl.productor.fxlib.MediaType.Video
                                    && clip.type == hl.productor.fxlib.MediaType.Image) {
                                activity.glView.stopPins();
                                activity.glView.requestClearBuffers();
                            } else if (prevClip.type == hl.productor.fxlib.MediaType.Image
                                    && clip.type == hl.productor.fxlib.MediaType.Image) {
                                activity.glView.requestClearBuffers();
                            }
                        }
                        activity.lastStickerIndex = mCurrentClipIndex;
                    }
                }
                break;
            }

            case 25: {
                msg.getData().getBoolean("state");
                // Plays the clip at the GL view's current render time.
                activity.playClipAtTime(activity.glView.getRenderTime());
                break;
            }
            
            case 33:
                // hasPendingAction is true only while updateStickers runs, so a 33 handled during
                // that call is skipped rather than starting a second update.
                if (!activity.hasPendingAction) {
                    if (activity.clipManager != null) {
                        activity.hasPendingAction = true;
                        activity.clipManager.updateStickers(activity.mediaDatabase);
                        activity.hasPendingAction = false;
                    }
                }
                break;
                
            case 8:
                // Runs only after initialization. It hands the database to the clip manager, calls
                // resetData(true, 0), and sets the only-shown transition index to 1.
                if (activity.initialized) {
                    activity.clipManager.setMediaDatabase(activity.mediaDatabase);
                    activity.clipManager.resetData(true, 0);
                    activity.glView.setAllTransOnlyShowIndex(1);
                }
                break;
                
        }
    }
}
