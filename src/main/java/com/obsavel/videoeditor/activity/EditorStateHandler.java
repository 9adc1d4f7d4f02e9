/*
 * Dispatches editor messages by their what code, reading and writing fields of the owning
 * EditorActivity and driving its glView and playbackEngine. Shared state includes touchX (current
 * time in seconds), oldDist (total duration), selectedIndex (current clip, -1 for none),
 * needsRestore and the export flags. Codes 9, 10, 17, 18, 28 and 41 queue code 8, which reloads
 * the media database into the engine and may start playback; a cancelled export in code 23 also
 * queues it. Export runs as a chain: 19 queues 20, which starts output. 22 cancels and queues 23,
 * which either reloads the editor or opens ShareActivity.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.VideoExporter;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.export.ExportTaskHelper;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

import hl.productor.config.ExportParams;
import hl.productor.fxlib.MediaType;
import hl.productor.fxlib.FxConfig;
import hl.productor.fxlib.MediaPreviewPlayer;
import org.melvetor.danmaku.helper.SystemUtility;

class EditorStateHandler extends Handler {
    /**
     * Every case works directly on this activity's fields; the handler keeps no state of its own.
     */
    final EditorActivity activity;

    EditorStateHandler(EditorActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Messages are dropped silently unless both glView and playbackEngine exist, so anything
        // handled before they are set up has no effect.
        if (this.activity.glView != null) {
            if (this.activity.playbackEngine != null) {
                // Reused by cases 3, 5 and 6; in case 6 it holds arg1, a flag, rather than a clip
                // index.
                int index;
                switch (msg.what) {
                    // Rewinds the editor to the start. It stops the preview and zeroes the time
                    // and seekbar. It marks no clip as current (-1) before selecting clip 0, and
                    // seeks both audio services to 0.
                    case 0:
                        this.activity.stopPreviewAndShowPlay();
                        this.activity.touchX = 0.0f;
                        this.activity.selectedIndex = -1;
                        this.activity.setCurrentClipIndex(0, true);
                        this.activity.editorSeekbar.setProgress(0.0f);
                        if (this.activity.audioService != null) {
                            this.activity.audioService.seekAudio(0, false);
                        }
                        if (this.activity.voiceService != null) {
                            this.activity.voiceService.seekAudio(0, false);
                        }
                        this.activity.glView.resetPlayState();
                        return;
                    case 3:
                        Bundle data = msg.getData();
                        // Periodic time update: cur_time and total_time arrive in seconds. The
                        // audio and voice services get the render time in whole milliseconds, so
                        // 3.2567 s becomes 3256.
                        this.activity.touchX = data.getFloat("cur_time");
                        this.activity.oldDist = data.getFloat("total_time");
                        if (this.activity.glView != null) {
                            this.activity.renderTimeMs = (int) (this.activity.glView.getRenderTime() * 1000.0f);
                            if (this.activity.audioService != null) {
                                this.activity.audioService.setPosition(this.activity.renderTimeMs);
                            }
                            if (this.activity.voiceService != null) {
                                this.activity.voiceService.setPosition(this.activity.renderTimeMs);
                            }
                            // The label gets whole seconds because the float is truncated before
                            // multiplying; 7.9 s is shown as 7000 ms.
                            this.activity.startTimeLabel.setText(SystemUtility.getTimeMinSecFormt(((int) this.activity.touchX) * 1000));
                            this.activity.editorSeekbar.setMax(this.activity.oldDist);
                            this.activity.editorSeekbar.setProgress(this.activity.touchX);
                            index = Integer.valueOf(this.activity.playbackEngine.getMediaClipIndexByTime(this.activity.touchX)).intValue();
                            this.activity.playbackEngine.setSelectClipState(false);
                            // Clip switching runs only when the time has crossed into another
                            // clip. A previous value of -1 is passed on to setCurrentClipIndex as
                            // false, any other value as true.
                            if (this.activity.selectedIndex != index) {
                                EdLog.logInfo("ClearVideoPath", "EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_UPDATE_CURRENT_TIME cur_clip_index:" + this.activity.selectedIndex + "index:" + index + "fx_play_cur_time:" + this.activity.touchX);
                                if (this.activity.selectedIndex == -1) {
                                    this.activity.setCurrentClipIndex(index, false);
                                } else {
                                    this.activity.setCurrentClipIndex(index, true);
                                }
                                ArrayList<MediaClipEntity> clipArray = this.activity.playbackEngine.getFxMediaDatabase().getClipList();
                                MediaClipEntity curClip;
                                MediaClipEntity clip;
                                // Both indices are bounds-checked against the clip list. A move
                                // from a video clip into an image clip stops the pins and resets
                                // the loaded video path.
                                if (this.activity.selectedIndex >= 0 && clipArray != null && clipArray.size() - 1 >= this.activity.selectedIndex && index >= 0 && clipArray.size() - 1 >= index) {
                                    curClip = clipArray.get(this.activity.selectedIndex);
                                    clip = clipArray.get(index);
                                    if (curClip.type == MediaType.Video && clip.type == MediaType.Image) {
                                        this.activity.glView.stopPins();
                                        this.activity.glView.resetVideoFilePath();
                                    } else if (curClip.type == MediaType.Image && clip.type == MediaType.Video) {
                                    }
                                }
                                // Stored only after the transition check, so that check still
                                // compares against the previous clip.
                                this.activity.selectedIndex = index;
                            }
                            EdLog.logInfo("handler", "index:" + index);
                            return;
                        }
                        return;
                    case 4:
                        // Total duration in seconds arrives as a Float in obj. The start label
                        // resets to 0, and the end label and seekbar range use the duration; 95.6
                        // s is shown as 95000 ms.
                        this.activity.oldDist = ((Float) msg.obj).floatValue();
                        this.activity.startTimeLabel.setText(SystemUtility.getTimeMinSecFormt(0));
                        this.activity.endTimeLabel.setText(SystemUtility.getTimeMinSecFormt(((int) this.activity.oldDist) * 1000));
                        this.activity.editorSeekbar.setMax(this.activity.oldDist);
                        return;
                    case 5:
                        float startTime;
                        Bundle b_data = msg.getData();
                        // Seekbar drag: the new time is a Float in obj, and the drag phase is the
                        // Bundle's state string.
                        this.activity.glView.setAllTransOnlyShowIndex(-1);
                        this.activity.touchX = ((Float) msg.obj).floatValue();
                        int lastTime = (int) (this.activity.oldDist * 1000.0f);
                        int curTime = (int) (this.activity.touchX * 1000.0f);
                        EdLog.logInfo("Seek", "mag: curTime==0");
                        // If the total is at least 50 times the new time, the time snaps to 0. For
                        // example, a 120 s total and a drag to 2 s gives 120000 / 2000 = 60, so
                        // the time becomes 0. A curTime of 0 skips the division.
                        if (curTime != 0) {
                            int multiple = lastTime / curTime;
                            EdLog.logInfo("Seek", "mag:" + multiple);
                            if (multiple >= 50) {
                                this.activity.touchX = 0.0f;
                            }
                        } else {
                            EdLog.logInfo("Seek", "mag: curTime==0");
                        }
                        this.activity.startTimeLabel.setText(SystemUtility.getTimeMinSecFormt(((int) this.activity.touchX) * 1000));
                        // startTime keeps the old render time for the log line only. setRenderTime
                        // then moves playback, and updateServicePosition is called with -1.
                        startTime = this.activity.glView.getRenderTime();
                        this.activity.glView.setRenderTime(this.activity.touchX);
                        this.activity.updateServicePosition(-1);
                        EdLog.logInfo("EDITORACTIVITY", "last_play_time:" + startTime + ",fx_play_cur_time:" + this.activity.touchX);
                        // While state is "move", only the time and label change. Filter info, clip
                        // switching and video seeks happen for any other state.
                        if (!b_data.getString("state").equals("move")) {
                            index = Integer.valueOf(this.activity.playbackEngine.getMediaClipIndexByTime(this.activity.touchX)).intValue();
                            this.activity.showFilterInfo(index);
                            ArrayList<MediaClipEntity> cmList = this.activity.playbackEngine.getFxMediaDatabase().getClipList();
                            MediaClipEntity cmNew;
                            if (cmList != null) {
                                // A negative selectedIndex is replaced by the clip under the
                                // current render time, so the comparison below has a current clip.
                                if (this.activity.selectedIndex < 0) {
                                    this.activity.selectedIndex = this.activity.playbackEngine.getMediaClipIndexByTime(this.activity.glView.getRenderTime());
                                }
                                int cteCount = cmList.size();
                                // Both indices must be below the clip count before the clips are
                                // fetched; otherwise the case ends here.
                                if (this.activity.selectedIndex < cteCount && index < cteCount) {
                                    MediaClipEntity cmCur = cmList.get(this.activity.selectedIndex);
                                    cmNew = cmList.get(index);
                                    EdLog.logInfo("EDITORACTIVITY", "cur_clip_index:" + this.activity.selectedIndex + ",index:" + index + "clipCur.type=" + cmCur.type.toString());
                                    if (this.activity.selectedIndex != index && cmCur.type == MediaType.Video && cmNew.type == MediaType.Image) {
                                        this.activity.glView.stopPins();
                                    } else if (this.activity.selectedIndex == index && cmCur.type == MediaType.Video) {
                                        // Dragging inside the same video clip seeks to the local
                                        // position: timeline time minus the clip's timeline start,
                                        // plus its trim start. For example, 12.5 - 10 + 3 = 5.5 s
                                        // is sent as 5500 ms.
                                        float local_time_seek = this.activity.touchX - cmCur.gVideoClipStartTime + cmCur.trimStartTime;
                                        EdLog.logInfo("Seek", "seek FX_STATE_PLAY_DRAG_PROGRESS seekTime=" + local_time_seek);
                                        this.activity.glView.seekVideo((int) (local_time_seek * 1000.0f));
                                    }
                                    // On a clip change the shared video path is cleared. A new
                                    // video clip reloads its path only on "up", which also sets
                                    // needsRestore so case 25 seeks once the video is prepared. A
                                    // non-video clip gets its buffers cleared instead.
                                    if (this.activity.selectedIndex != index) {
                                        EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_DRAG_PROGRESS cur_clip_index:" + this.activity.selectedIndex + " index" + index);
                                        MediaPreviewPlayer.resetVideoFilePath();
                                        if (cmNew.type == MediaType.Video) {
                                            if (b_data.getString("state").equals("up")) {
                                                this.activity.needsRestore = true;
                                                EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_DRAG_PROGRESS MyView.resetVideoFilePath");
                                                this.activity.glView.resetVideoFilePath();
                                            }
                                        } else {
                                            this.activity.glView.requestClearBuffers();
                                        }
                                        this.activity.selectedIndex = index;
                                        this.activity.setCurrentClipIndex(index, true);
                                    }
                                    EdLog.logInfo("handler", "index:" + index);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    case 6:
                        MediaClipEntity cmCur;
                        // Clip tap: arg1 is a flag and obj holds the clip index. An index past the
                        // end of the list falls back to 0.
                        index = msg.arg1;
                        int clip_index = ((Integer) msg.obj).intValue();
                        ArrayList cmList = this.activity.playbackEngine.getFxMediaDatabase().getClipList();
                        if (cmList != null && cmList.size() > 0) {
                            if (clip_index >= cmList.size()) {
                                clip_index = 0;
                            }
                            EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_CLICK_CLIPS cur_clip_index:" + this.activity.selectedIndex + " index:" + clip_index + " auto:" + index);
                            boolean refreshTrimCur = false;
                            // refreshTrimCur marks a tap on the clip that is already current; in
                            // that case the video path is not reset.
                            if (this.activity.selectedIndex == clip_index) {
                                refreshTrimCur = true;
                            }
                            this.activity.selectedIndex = clip_index;
                            cmCur = (MediaClipEntity) cmList.get(this.activity.selectedIndex);
                            // Flag 0 sets the transitions' show index to 1, resets the video path
                            // for a newly chosen video clip, and moves the render time to the
                            // clip's display start.
                            if (index == 0) {
                                this.activity.glView.setAllTransOnlyShowIndex(1);
                            }
                            if (cmCur.type == MediaType.Video) {
                                if (index == 0) {
                                    this.activity.needsRestore = true;
                                    EdLog.logInfo("ClearVideoPath", "FX_STATE_PLAY_CLICK_CLIPS MyView.resetVideoFilePath");
                                    if (!refreshTrimCur) {
                                        this.activity.glView.resetVideoFilePath();
                                    }
                                }
                                // Untrimmed video clips seek to gVideoClipStartTime cast to int.
                                // Trimmed ones seek to the local position derived from touchX, in
                                // milliseconds.
                                if (cmCur.trimStartTime == 0.0f) {
                                    this.activity.glView.seekVideo((int) cmCur.gVideoClipStartTime);
                                } else {
                                    this.activity.glView.seekVideo((int) ((this.activity.touchX - cmCur.gVideoClipStartTime + cmCur.trimStartTime) * 1000.0f));
                                }
                            } else {
                                this.activity.glView.stopPins();
                                if (index == 0) {
                                    this.activity.glView.resetVideoFilePath();
                                }
                                this.activity.glView.requestClearBuffers();
                            }
                            if (index == 0) {
                                this.activity.glView.setRenderTime(this.activity.playbackEngine.getDisplayClipStartTime(clip_index));
                            }
                            // touchX is read back from the render time for either flag.
                            // setCurrentClipIndex gets true only when the flag is 1.
                            this.activity.touchX = this.activity.glView.getRenderTime();
                            this.activity.setCurrentClipIndex(clip_index, index == 1);
                            this.activity.playbackEngine.setSelectClipState(true);
                            this.activity.showFilterInfo(this.activity.selectedIndex);
                            return;
                        }
                        return;
                    case 7:
                        Bundle bundle = msg.getData();
                        int position = bundle.getInt("position");
                        bundle.getString("path");
                        // Removes the clip at the Bundle's position from the engine, then resizes
                        // the GL view.
                        this.activity.playbackEngine.removeClip(position, true);
                        this.activity.changeGlViewSizeDynamic();
                        return;
                    case 8:
                        // The media reload runs only once layout is ready and the activity is not
                        // returning from another activity; otherwise the message is dropped.
                        if (this.activity.layoutReady && !this.activity.returningFromOtherActivity) {
                            String curLanguage = DeviceUtil.getAppLanguage();
                            // With watermark flag 0 and language zh-CN, the "WaterMark" sticker is
                            // removed here and added again below after the database is set.
                            if (PrefsHelper.getWatermarkOpenFlag(EditorActivity.appContext) == 0 && curLanguage.equals("zh-CN")) {
                                this.activity.mediaDatabase.deleteWaterMarkSticker("WaterMark");
                            }
                            // Clearing activityCreated limits the text watermark to one addition
                            // per activity creation, and only when fromEditorChoose is set.
                            if (curLanguage.equals("zh-CN") && this.activity.activityCreated && this.activity.fromEditorChoose) {
                                this.activity.activityCreated = false;
                                this.activity.addTextWatermark();
                            }
                            this.activity.playbackEngine.setMediaDatabase(this.activity.mediaDatabase);
                            if (curLanguage.equals("zh-CN") && PrefsHelper.getWatermarkOpenFlag(EditorActivity.appContext) == 0) {
                                // Projects shorter than 2 seconds get a toast instead of the
                                // watermark; otherwise the sticker list is reloaded after adding
                                // it.
                                if (this.activity.playbackEngine.getFxMediaDatabase().getTotalDuration() < 2.0f) {
                                    EdToast.showToast(R.string.watermark_length_limit, -1, 0);
                                } else {
                                    this.activity.addWatermark();
                                    this.activity.playbackEngine.reloadStickerList();
                                }
                            }
                            this.activity.playbackEngine.resetData(true, 0);
                            EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "!isExporting=" + Boolean.toString(!this.activity.exportStopped) + ",canAutoPlay=" + Boolean.toString(EditorActivity.needsRefresh) + ",!myView.isPlaying()=" + Boolean.toString(!this.activity.glView.isPlaying()) + "@" + String.valueOf(!this.activity.exportStopped && EditorActivity.needsRefresh && !this.activity.glView.isPlaying()));
                            // Playback is toggled on only when no export is running (exportStopped
                            // false), needsRefresh is true and glView is idle. needsRefresh is
                            // then set back to true, so a false from code 17 affects a single
                            // reload.
                            if (!this.activity.exportStopped && EditorActivity.needsRefresh && !this.activity.glView.isPlaying()) {
                                this.activity.setPlaying(this.activity.glView.isPlaying(), true);
                            }
                            EditorActivity.needsRefresh = true;
                            // A ProgressMessageRunnable is posted 200 ms after the reload.
                            this.activity.eventHandler.postDelayed(new ProgressMessageRunnable(this), 200);
                            return;
                        }
                        return;
                    case 9:
                        EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_SET_FILTER_EFFECT");
                        // Filter change: reloads through code 8. A positive arg1 also posts
                        // ShowFirstTransitionRunnable to eventHandler after code 8 is queued.
                        this.activity.eventHandler.sendEmptyMessage(8);
                        if (msg.arg1 > 0) {
                            this.activity.eventHandler.post(new ShowFirstTransitionRunnable(this));
                            return;
                        }
                        return;
                    // Transition, theme and record-UI changes (codes 10, 41 and 18) only need the
                    // reload in code 8.
                    case 10:
                        EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_SET_TRANS_EFFECT");
                        this.activity.eventHandler.sendEmptyMessage(8);
                        return;
                    case 41:
                        EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_SET_THEME_EFFECT");
                        this.activity.eventHandler.sendEmptyMessage(8);
                        return;
                    case 18:
                        EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_HIDE_RECORD_UI");
                        this.activity.eventHandler.sendEmptyMessage(8);
                        return;
                    case 17:
                        // Clearing needsRefresh makes the next code 8 skip auto-play; code 8 sets
                        // it back to true afterwards.
                        EditorActivity.needsRefresh = false;
                        EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_INSERT_OLD_CLIP");
                        this.activity.eventHandler.sendEmptyMessage(8);
                        return;
                    case 19:
                        EdLog.logInfo("showExportDialog", "showExportDialog---22222");
                        // Export start: exportStopped becomes true, which keeps code 8 from
                        // auto-playing. Edit panels hide, playback is toggled off if running, then
                        // code 20 is queued.
                        this.activity.exportCanceled = false;
                        this.activity.exportStopped = true;
                        this.activity.hideEditPanels();
                        if (this.activity.glView.isPlaying()) {
                            this.activity.setPlaying(this.activity.glView.isPlaying(), true);
                        }
                        this.activity.eventHandler.sendEmptyMessage(20);
                        return;
                    case 20:
                        EdLog.logInfo("showExportDialog", "showExportDialog---11111");
                        // The progress dialog is shown and settings are saved before output
                        // begins. Mux mode 0 loads resources on a new thread, and mode 3 starts GL
                        // output at exportQuality; other modes start nothing here.
                        this.activity.showExportProgressDialog();
                        this.activity.saveExportSettings(this.activity.mediaDatabase);
                        if (VideoExporter.getMuxMode() == 0) {
                            new Thread(new ResourceLoaderRunnable(this)).start();
                            return;
                        }
                        if (VideoExporter.getMuxMode() == 3) {
                            this.activity.glView.beginOutput(this.activity.exportQuality);
                        }
                        return;
                    case 21:
                        Bundle progressData = msg.getData();
                        // Progress updates carry state and progress. The text is the title
                        // followed by, for example, "   42/100", and it is replaced by the muxer
                        // tip when state is 1.
                        this.activity.exportState = progressData.getInt("state");
                        int progress = progressData.getInt("progress");
                        if (this.activity.exportProgressBar != null && this.activity.exportProgressText != null) {
                            this.activity.exportProgressBar.setProgress(progress);
                            this.activity.exportProgressText.setText(this.activity.getResources().getString(R.string.export_output_title) + String.format("   %d/100", Integer.valueOf(progress)));
                        }
                        if (1 == this.activity.exportState) {
                            this.activity.exportProgressText.setText(R.string.export_output_muxer_tip);
                        }
                        return;
                    case 22:
                        // Cancel clears the exporting flags, stores the idle export flag and
                        // closes the dialog. It then cancels the encode and output paths, and sets
                        // exportCanceled so code 23 takes its cleanup branch.
                        ExportParams.exporting = false;
                        this.activity.exportStopped = false;
                        PrefsHelper.setExportFlag(EditorActivity.appContext, "idle");
                        this.activity.touchX = 0.0f;
                        if (this.activity.exportDialog != null && this.activity.exportDialog.isShowing()) {
                            this.activity.exportDialog.dismiss();
                        }
                        this.activity.exportDialog = null;
                        ExportTaskHelper.cancel(PathUtils.getEncodeOutputPath(), VideoExporter.outputPath);
                        this.activity.exportCanceled = true;
                        this.activity.eventHandler.sendEmptyMessage(23);
                        return;
                    case 23:
                        // Clears the same flags and dialog as code 22, then branches on
                        // exportCanceled.
                        ExportParams.exporting = false;
                        this.activity.exportStopped = false;
                        PrefsHelper.setExportFlag(EditorActivity.appContext, "idle");
                        EdLog.logInfo("showExportDialog", "showExportDialog---00000");
                        if (this.activity.exportDialog != null && this.activity.exportDialog.isShowing()) {
                            EdLog.logInfo("showExportDialog", "showExportDialog---aaaaa");
                            this.activity.exportDialog.dismiss();
                        }
                        this.activity.exportDialog = null;
                        // After a cancel, playback rewinds and the output file is deleted.
                        // exportCanceled is reset and code 8 reloads the editor; the activity
                        // stays open.
                        if (this.activity.exportCanceled) {
                            this.activity.touchX = 0.0f;
                            this.activity.glView.resetPlayState();
                            FileUtil.deleteFile(VideoExporter.outputPath);
                            this.activity.exportCanceled = false;
                            EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_VIDEO_EXPORT_END");
                            this.activity.eventHandler.sendEmptyMessage(8);
                            return;
                        }
                        // After a successful export, speed details are sent as a MobclickAgent
                        // event only when exportRate exceeds 5 and reporting is enabled. The map
                        // goes as its toString text.
                        if (ExportParams.exportRate > 5.0f && FxConfig.isReportEnabled(EditorActivity.appContext)) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("appver", DeviceUtil.getVersionName(EditorActivity.appContext));
                            map.put("rate", "1-" + ExportParams.exportRate);
                            map.put("passtime", String.valueOf(ExportParams.exportPassTime));
                            map.put("outwh", ExportParams.outputWidth + "*" + ExportParams.outputHeight);
                            map.put("phonewh", EditorActivity.screenWidth + "*" + EditorActivity.screenHeight);
                            map.put("os:", String.valueOf(DeviceUtil.getSdkVersion()));
                            map.put("cpuname", DeviceUtil.getCpuName());
                            map.put("cpunum", String.valueOf(DeviceUtil.getCpuCoreCount()));
                            map.put("cpufreq", DeviceUtil.getMaxCpuFreq());
                            map.put("model", DeviceUtil.getModel());
                            MobclickAgent.onEvent(EditorActivity.appContext, "EXPORT_VIDEO_SPEED_INFO", map.toString());
                        }
                        // ShareActivity receives the output path and the media database. The
                        // export state resets to 0, and the activity held in appContext is
                        // finished.
                        Intent intent = new Intent();
                        intent.setClass(EditorActivity.appContext, ShareActivity.class);
                        intent.putExtra("path", VideoExporter.outputPath);
                        intent.putExtra("exporttype", "3");
                        intent.putExtra("date", this.activity.mediaDatabase);
                        intent.putExtra("isDraft", this.activity.mediaDatabase.isDraft);
                        VideoEditorApplication.exportState = 0;
                        EditorActivity.appContext.startActivity(intent);
                        ((Activity) EditorActivity.appContext).finish();
                        return;
                    case 24:
                        // Pushes the media database into the engine without the watermark, reset
                        // and auto-play steps of code 8.
                        this.activity.playbackEngine.setMediaDatabase(this.activity.mediaDatabase);
                        return;
                    case 28:
                        EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "FX_STATE_PLAY_VIDEO_TRIM_OK");
                        // Trim confirmed: reloads through code 8, then posts a resume for state
                        // "play" or a stop for "exit". Any other state only reloads.
                        Bundle _bundle = msg.getData();
                        String playType = _bundle.getString("state");
                        this.activity.eventHandler.sendEmptyMessage(8);
                        if (playType.equals("play")) {
                            this.activity.eventHandler.post(new ResumePlaybackRunnable(this));
                            return;
                        } else if (playType.equals("exit")) {
                            this.activity.eventHandler.post(new StopPlaybackRunnable(this));
                            return;
                        } else {
                            return;
                        }
                    case 25:
                        int new_clip_index;
                        // Video prepared: handled only if a seek is pending (needsRestore), the
                        // Bundle's state asks for it, or touchX differs from touchY. touchY keeps
                        // the touchX of the last handled prepare.
                        boolean canSeek = msg.getData().getBoolean("state");
                        if (this.activity.needsRestore || this.activity.touchY != this.activity.touchX || canSeek) {
                            this.activity.touchY = this.activity.touchX;
                            new_clip_index = this.activity.playbackEngine.getMediaClipIndexByTime(this.activity.glView.getRenderTime());
                            ArrayList<MediaClipEntity> clipArray1 = this.activity.playbackEngine.getFxMediaDatabase().getClipList();
                            EdLog.logInfo("ClearVideoPath", "EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:" + new_clip_index);
                            if (clipArray1 != null) {
                                // The clip under the render time is used; image clips end the case
                                // here.
                                MediaClipEntity clipCur1 = clipArray1.get(new_clip_index);
                                if (clipCur1.type != MediaType.Image) {
                                    // Local seek position in seconds: touchX 12.5, clip start 10
                                    // and trim 3 give 5.5. EditorSeekVideoTask then seeks to 5.5 *
                                    // 1000 + 10 = 5510 ms.
                                    float local_time_seek = (this.activity.touchX - clipCur1.gVideoClipStartTime) + clipCur1.trimStartTime;
                                    EdLog.logInfo("Seek", "prepared: fx_play_cur_time:" + this.activity.touchX + " clipCur1.gVideoClipStartTime:" + clipCur1.gVideoClipStartTime + " clipCur1.trimStartTime:" + clipCur1.trimStartTime);
                                    EdLog.logInfo("Seek", "prepared: local_time:" + local_time_seek + " needSeekVideo:" + this.activity.needsRestore);
                                    // A seek is posted only for trimmed clips or a pending
                                    // restore, and without a restore only past 0.1 s. needsRestore
                                    // is cleared in this branch, so a restore seek is posted once.
                                    if (clipCur1.trimStartTime > 0.0f || this.activity.needsRestore) {
                                        if (((double) local_time_seek) > 0.1d || this.activity.needsRestore) {
                                            this.activity.eventHandler.postDelayed(new EditorSeekVideoTask(this, local_time_seek), 250);
                                        }
                                        this.activity.needsRestore = false;
                                    }
                                    // For every non-image clip that reaches here, pins restart 250
                                    // ms later, the same delay as the seek.
                                    this.activity.eventHandler.postDelayed(new EditorRenderRefreshTask(this), 250);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        EdLog.logInfo("Seek", "prepared: break; fx_play_cur_time:" + this.activity.touchX);
                        return;
                    case 39:
                        // Applies a pending layout-pass time once. arg1 is in milliseconds (2500
                        // becomes 2.5 s), and a negative arg1 uses the current clip's start time
                        // instead.
                        if (this.activity.needsLayoutPass) {
                            float fx_play_pos_time;
                            if (msg.arg1 >= 0) {
                                fx_play_pos_time = ((float) msg.arg1) / 1000.0f;
                            } else {
                                fx_play_pos_time = this.activity.playbackEngine.getClipStartTime(this.activity.selectedIndex);
                            }
                            this.activity.glView.setRenderTime(fx_play_pos_time);
                            this.activity.needsLayoutPass = false;
                            return;
                        }
                        return;
                    case 26:
                        // Seek complete: selectedIndex falls back to the clip under the render
                        // time if it is negative or past the list.
                        if (this.activity.selectedIndex < 0) {
                            this.activity.selectedIndex = this.activity.playbackEngine.getMediaClipIndexByTime(this.activity.glView.getRenderTime());
                        }
                        new_clip_index = msg.getData().getInt("cur_time_seek_complete");
                        ArrayList<MediaClipEntity> clipArray2 = this.activity.playbackEngine.getFxMediaDatabase().getClipList();
                        if (clipArray2 != null) {
                            if (this.activity.selectedIndex >= clipArray2.size()) {
                                this.activity.selectedIndex = this.activity.playbackEngine.getMediaClipIndexByTime(this.activity.glView.getRenderTime());
                            }
                            MediaClipEntity clipCur2 = clipArray2.get(this.activity.selectedIndex);
                            float trimStartTime2 = clipCur2.trimStartTime;
                            // The timeline time is computed only for this log, as clip start +
                            // (completed ms / 1000 - trim start). For example, 10 + (4500 / 1000 -
                            // 3) = 11.5 s.
                            EdLog.logInfo("Seek", "seek FX_STATE_PLAY_VIDEO_SEEK_COMPLETE seek_complete=" + new_clip_index + " trimStartTime=" + trimStartTime2 + " new_time_float=" + (this.activity.playbackEngine.getClipStartTime(this.activity.selectedIndex) + ((((float) new_clip_index) / 1000.0f) - trimStartTime2)));
                            return;
                        }
                        return;
                    case 29:
                        Bundle trim_bundle = msg.getData();
                        int trim_start_time = trim_bundle.getInt("trim_start_time");
                        int trim_end_time = trim_bundle.getInt("trim_end_time");
                        int trim_select_thumb = trim_bundle.getInt("trim_select_thumb");
                        // Trim handle moved: running playback pauses and the play button
                        // reappears.
                        if (this.activity.glView != null && this.activity.glView.isPlaying()) {
                            this.activity.glView.pausePlayback();
                            this.activity.glView.stopPins();
                            this.activity.playButton.setBackgroundResource(R.drawable.btn_preview_play_select);
                            this.activity.playButton.setVisibility(View.VISIBLE);
                        }
                        EdLog.logInfo("Seek", "seek FX_STATE_PLAY_VIDEO_TRIM_UPDATE_INFO trim_select_thumb=" + trim_select_thumb);
                        // Thumb 0 seeks to the trim start and thumb 1 to the trim end; both values
                        // are passed to seekVideo without scaling.
                        if (trim_select_thumb == 0) {
                            EdLog.logInfo("Seek", "seek FX_STATE_PLAY_VIDEO_TRIM_UPDATE_INFO seekTime=" + trim_start_time);
                            this.activity.glView.seekVideo(trim_start_time);
                            return;
                        } else if (trim_select_thumb == 1) {
                            EdLog.logInfo("Seek", "seek FX_STATE_PLAY_VIDEO_TRIM_UPDATE_INFO seekTime=" + trim_end_time);
                            this.activity.glView.seekVideo(trim_end_time);
                            return;
                        } else {
                            return;
                        }
                    // Direct actions: 44 resizes the GL view, 37 and 40 set editor states 10 and
                    // 12, and 36 saves the media database as a draft.
                    case 44:
                        this.activity.changeGlViewSizeDynamic();
                        return;
                    case 37:
                        this.activity.updateEditorState(10);
                        return;
                    case 40:
                        this.activity.updateEditorState(12);
                        return;
                    case 36:
                        VideoEditorApplication.getInstance().getDraftManager().saveDraft(this.activity.mediaDatabase);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
