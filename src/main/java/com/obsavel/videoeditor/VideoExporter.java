/*
 * Turns the shared timeline into a single exported video by running native demux, audio-merge and
 * mux steps in a fixed order, reporting progress through an Android Handler. bind or init must run
 * before exportVideo, because every step reads clips, music, voices and total duration from the
 * static timeline. Without trimming, splitAudio pulls audio out of each video clip and
 * mergeOriginalAudio joins it into one track. Music and voice are then merged, and muxAudioVideo
 * combines them with the video. In trim mode only the first clip is cut, and its audio stays as it
 * is. All state lives in static fields, so each call shares the results of the earlier ones, and
 * deleteTmpFiles removes the recorded intermediate files at the end.
 */
package com.obsavel.videoeditor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.activity.Tools;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.entity.FxMediaDatabase;
import com.obsavel.videoeditor.entity.MusicEntity;
import com.obsavel.videoeditor.entity.VoiceEntity;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.FileUtil;

import hl.productor.fxlib.MediaType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.melvetor.danmaku.player.AudioVideoMuxInfo;
import org.melvetor.danmaku.player.DemuxedAVInfo;
import org.melvetor.danmaku.player.MergeAudioInfo;
import org.melvetor.danmaku.player.VideoMuxer;

public class VideoExporter {

    /**
     * Set only by bind; every helper reads it without a null check, so calling a helper before
     * bind fails.
     */
    private static FxMediaDatabase timeline = null;
    /**
     * exportVideo replaces this list with a new one for each export. Every helper appends to it
     * without a null check, so the helpers can only run after exportVideo has created the list.
     */
    private static ArrayList<String> tmpFilePaths = null;
    /**
     * Filled by splitAudio. mergeOriginalAudio reads its audio paths, and muxAudioVideo reads its
     * clip count, so the demux step has to come first.
     */
    private static DemuxedAVInfo demuxInfo = null;
    /**
     * Each merge info holds one native merge request and, afterwards, the path of its result.
     * muxAudioVideo reads mergedAudioClipPath and the volumes back from these objects.
     */
    private static MergeAudioInfo originAudioMergeInfo = null;
    private static MergeAudioInfo bgMusicMergeInfo = null;
    private static MergeAudioInfo bgVoiceMergeInfo = null;
    private static MergeAudioInfo blankAudioMergeInfo = null;
    private static AudioVideoMuxInfo muxInfo = null;
    /**
     * Set to the final file path in muxAudioVideo just before the native mux runs.
     */
    public static String outputPath = null;

    /**
     * When null, sendProgress returns without sending anything, so an export can run without a
     * listener.
     */
    static Handler progressHandler = null;

    /**
     * True means the export cuts the first clip instead of combining the whole timeline. Demuxing
     * and merging the original audio are skipped in that mode.
     */
    public static boolean trimEnabled = false;

    /**
     * Counts the audio passes the native side should expect. It starts at 1 and adds one for each
     * condition met. For example, with 3 clips (2 of them video) and no trimming the count is 2.
     * One music track starting at 0 s but ending before the total adds 1, giving 3, and two voices
     * add 1 more, giving 4.
     */
    public static int computeAudioProcessFactor() {
        int i, processNum = 1;
        int mediaClipNum = timeline.getClipList().size();
        int mediaClipVideoNum = 0;
        for (i = 0; i < mediaClipNum; i++) {
            if (timeline.getClipList().get(i).type == MediaType.Video) {
                mediaClipVideoNum++;
            }
        }
        // Only a timeline with more than one clip, at least one of them video, and trimming off,
        // adds a pass for joining the original audio.
        if (mediaClipNum > 1 && mediaClipVideoNum > 0 && !trimEnabled) {
            processNum++;
        }
        // Seconds become whole milliseconds by truncation, so 12.3456 s gives 12345 ms.
        int totoalMergeAudioTime = (int) (timeline.getTotalDuration() *
                1000);
        EdLog.logInfo("JNIMsg", "totoalMergeAudioTime = "
                + totoalMergeAudioTime + "ms");
        int bgMusicNum = timeline.getMusicList().size();
        EdLog.logInfo("JNIMsg", "bgMusicNum = " + bgMusicNum);
        // Several music entries always add exactly one pass, however many there are.
        if (bgMusicNum > 1) {
            processNum++;
        }
        if (bgMusicNum == 1) {
            MusicEntity musicTmp =
                    timeline.getMusicList().get(0);
            EdLog.logInfo("JNIMsg", "bgMusic.gVideoStartTime = " +
                    musicTmp.gVideoStartTime + " second");
            EdLog.logInfo("JNIMsg", "bgMusic.gVideoEndTime = " +
                    musicTmp.gVideoEndTime + " second");
            EdLog.logInfo("JNIMsg", "totoal media duration = "
                    + timeline.getTotalDuration() + " second");
            // A single music track adds a pass only if it starts after 0 s or ends before the
            // timeline does. One that covers the full timeline adds nothing.
            if (musicTmp.gVideoStartTime > 0) {
                processNum++;
            } else if (musicTmp.gVideoEndTime < timeline.getTotalDuration())
                processNum++;
        }
        int bgVoiceNum = timeline.getVoiceList().size();
        if (bgVoiceNum > 0) {
            // A lone voice on a single-clip timeline adds a pass only when it is shorter than the
            // timeline, for example 4000 ms against 10000 ms. Any other non-empty voice list
            // always adds one pass.
            if (bgVoiceNum == 1 && mediaClipNum == 1) {
                VoiceEntity voiceTmp =
                        timeline.getVoiceList().get(0);
                int voiceDur = (int) (voiceTmp.voiceDuration * 1000);
                EdLog.logInfo("JNIMsg", "voiceDur = " + voiceDur + "ms");
                if (voiceDur < totoalMergeAudioTime) {
                    processNum++;
                }
            } else {
                processNum++;
            }
        }
        return processNum;
    }

    /**
     * Mode 0 turns trimming on, and any other value turns it off.
     */
    public static void setTrimMode(int trimMode) {
        if (trimMode == 0)
            trimEnabled = true;
        else
            trimEnabled = false;
    }

    /**
     * Posts a progress message carrying "state" and "progress" in its Bundle.
     */
    public static void sendProgress(int progress, int state) {
        if (progressHandler == null) {
            return;
        }
        EdLog.logInfo("VideoCreator", "updateProgress progress:" + progress);
        Message msg = new Message();
        Bundle b = new Bundle();
        // Code 23 is sent only for progress 100 with state 1. Every other pair of values gets code
        // 21.
        if (progress == 100 && 1 == state) {
            msg.what = 23;
        } else {
            msg.what = 21;
        }
        b.putInt("state", state);
        b.putInt("progress", progress);
        msg.setData(b);
        progressHandler.sendMessage(msg);
    }

    /**
     * Copies the bundled raw audio resource to the given path in 32 KiB chunks, stopping when read
     * returns no more bytes.
     */
    private static void copyTestAudio(Context context, String filename)
            throws IOException {
        byte[] buffer = new byte[32 * 1024];
        int bytesRead;
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(filename));
        BufferedInputStream bis = new BufferedInputStream(context
                .getResources().openRawResource(R.raw.test_audio));
        while ((bytesRead = bis.read(buffer)) > 0) {
            bos.write(buffer, 0, bytesRead);
        }
        bos.flush();
        bos.close();
    }

    /**
     * Builds the request that joins the audio demuxed from each video clip into one track. Each
     * video clip keeps its place on the global timeline. It relies on splitAudio having filled
     * demuxInfo first.
     */
    public static void mergeOriginalAudio(Context context,
            String outputFolder, String dstFilename) {
        originAudioMergeInfo = new MergeAudioInfo();
        originAudioMergeInfo.inputMediaClipPath = new ArrayList<String>();
        originAudioMergeInfo.mergedAudioClipPath =
                PathUtils.getAppRootDir() + "originmerged.aac";
        originAudioMergeInfo.oneMinueBlankAudioPath =
                PathUtils.getBlankAudioPath();
        int i = 0, j = 0;
        int mediaClipNum = demuxInfo.outputAudioClipPath.size();
        for (i = 0; i < mediaClipNum; i++) {
            originAudioMergeInfo.inputMediaClipPath
                    .add(demuxInfo.outputAudioClipPath.get(i));
        }
        // The blank audio file is written from the raw resource only if it is missing. If the copy
        // throws, the error is printed and the merge still goes ahead.
        String newFilePath = originAudioMergeInfo.oneMinueBlankAudioPath;
        File file = new File(newFilePath);
        if (!file.exists()) {
            try {
                copyTestAudio(context, newFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        originAudioMergeInfo.tmpFileDir = PathUtils.getTmpDir();
        originAudioMergeInfo.soundedAudioClipTotalNum = mediaClipNum;
        originAudioMergeInfo.startTime = new ArrayList<String>();
        originAudioMergeInfo.endTime = new ArrayList<String>();
        originAudioMergeInfo.audioClipDuration = new ArrayList<String>();
        // Times are in milliseconds of the clip's place on the timeline. A clip from 2.0 s to 5.5
        // s gives start "2000", end "5500" and duration "3500". Skipping non-video clips keeps
        // these lists in the same order as the demuxed audio files.
        for (i = 0; i < timeline.getClipList().size(); i++) {
            String srcPathTmp;
            MediaClipEntity clipTmp =
                    timeline.getClipList().get(i);
            srcPathTmp = clipTmp.path;
            if (clipTmp.type == MediaType.Video) {
                demuxInfo.inputMediaClipPath.add(srcPathTmp);
                originAudioMergeInfo.startTime.add("" +
                        (int) (clipTmp.gVideoClipStartTime * 1000.0));
                originAudioMergeInfo.endTime.add("" +
                        (int) (clipTmp.gVideoClipEndTime * 1000.0));
                originAudioMergeInfo.audioClipDuration
                        .add("" +
                                (int) (
                                        (clipTmp.gVideoClipEndTime
                                        - clipTmp.gVideoClipStartTime)
                                                * 1000.0));
            }
        }
        originAudioMergeInfo.audioTrimOrNot = new ArrayList<String>();
        originAudioMergeInfo.trimStartTime = new ArrayList<String>();
        originAudioMergeInfo.trimEndTime = new ArrayList<String>();
        // None of the joined clips is trimmed again here; splitAudio has already handled trimming
        // per clip.
        for (j = 0; j < mediaClipNum; j++) {
            originAudioMergeInfo.audioTrimOrNot.add("0");
            originAudioMergeInfo.trimStartTime.add("0");
            originAudioMergeInfo.trimEndTime.add("0");
        }
        originAudioMergeInfo.totoalMergeAudioTime = (int) (timeline
                .getTotalDuration() * 1000);
        EdLog.logInfo("JNIMsg", "totoalMergeAudioTime ="
                + originAudioMergeInfo.totoalMergeAudioTime + "ms");
        int totoalClipnum = timeline.getClipList().size();
        EdLog.logInfo("JNIMsg", "totoalClipnum =" + totoalClipnum);
        // When the timeline is just one video clip, its demuxed audio is used as it is and no
        // merge runs.
        if (mediaClipNum == 1 && totoalClipnum == 1) {
            originAudioMergeInfo.mergedAudioClipPath =
                    demuxInfo.outputAudioClipPath.get(0);
        } else {
            // Only the merged file is recorded for deletion. In the single-clip case the demuxed
            // file is already on the list from splitAudio.
            tmpFilePaths.add(originAudioMergeInfo.mergedAudioClipPath);
            EdLog.logInfo("JNIMsg", "nativeAudioMerge start");
            VideoMuxer.nativeAudioMerge(originAudioMergeInfo);
            EdLog.logInfo("JNIMsg", "nativeAudioMerge end");
        }
    }

    /**
     * Runs a whole export on the caller's thread, while a separate poller thread reports frame
     * progress. The order matters: the factor and the temp list are set up first, then the
     * original audio is split and merged, then everything is muxed, and last the temp files are
     * deleted.
     */
    public static void exportVideo(Context context, String outputFolder,
            String dstFilename, int output_frameCnt) {
        int audioProcessFactor = computeAudioProcessFactor();
        EdLog.logInfo("JNIMsg", "audioProcessFactor = "
                + audioProcessFactor);
        // The pass count goes to the native side before any native audio work starts.
        VideoMuxer.nativeSetAudioProcessFactor(audioProcessFactor);
        tmpFilePaths = new ArrayList<String>();
        // The stage is reset to 0 and progress 0 is reported before any work starts.
        exportStage = 0;
        sendProgress(0, 1);

        // Without trimming, the caller's frame count is passed to the poller unchanged.
        if (trimEnabled == false) {
            startMuxThread(output_frameCnt);
        } else {
            MediaClipEntity clipTmp =
                    timeline.getClipList().get(0);
            // With a valid trim range, the frame count is the range length times the clip's frame
            // rate. For example, 2.0 s to 6.0 s at 30 fps gives 120 frames.
            if (clipTmp.trimEndTime > clipTmp.trimStartTime) {
                float videoFPS = Tools.getVideoFPS(clipTmp.path);
                startMuxThread((int) ((clipTmp.trimEndTime
                        - clipTmp.trimStartTime) * videoFPS));
                videoFPS = Tools.getVideoFPS(clipTmp.path);
                EdLog.logInfo(
                        "JNIMsg",
                        "output_frameCnt adjusted to "
                                + (int) ((clipTmp.trimEndTime - clipTmp.trimStartTime)
                                        * videoFPS) + "frames");
            } else {
                // If the trim end is not after the start, the frame count falls back to the frame
                // rate times the timeline's total duration.
                startMuxThread((int) (Tools.getVideoFPS(clipTmp.path) * timeline
                        .getTotalDuration()));
                EdLog.logInfo("JNIMsg",
                        "output_frameCnt adjusted to "
                                + (int) (Tools.getVideoFPS(clipTmp.path) * timeline
                                        .getTotalDuration()) + "frames");
            }
        }
        // In trim mode nothing is split or merged. The original audio is joined only when at least
        // one video clip was demuxed.
        if (trimEnabled == false) {
            splitAudio(outputFolder, dstFilename);
            if (demuxInfo.mediaClipTotalNum > 0) {
                mergeOriginalAudio(context, outputFolder, dstFilename);
            }
        }
        // Progress 100 with state 1 is sent only after the native mux returns, so that message
        // marks completion.
        muxAudioVideo(context, outputFolder, dstFilename, output_frameCnt);
        sendProgress(100, 1);
        exportStage = 1;
        // Cleanup deletes every path gathered during this export, including the intermediate video
        // in non-trim mode.
        deleteTmpFiles();
    }

    /**
     * Set to 0 when an export starts and to 1 once muxing has finished.
     */
    static int exportStage = 0;

    public static void init(FxMediaDatabase timeline, Handler progressHandler) {
        bind(timeline, progressHandler);
    }

    /**
     * Builds the demux request for the video clips only, recording per clip whether it is trimmed
     * and where. Output file names are numbered by video clip, starting at 1.
     */
    public static void splitAudio(String outputFolder, String dstFilename) {
        demuxInfo = new DemuxedAVInfo();
        demuxInfo.inputMediaClipPath = new ArrayList<String>();
        demuxInfo.outputAudioClipPath = new ArrayList<String>();
        demuxInfo.outputTrimMediaClipPath = new ArrayList<String>();
        demuxInfo.mediaClipTotalNum = 0;
        int i, j = 0;
        int num = timeline.getClipList().size();
        demuxInfo.oneMinueBlankAudioPath = PathUtils.getBlankAudioPath();
        demuxInfo.tmpFileDir = PathUtils.getTmpDir();
        demuxInfo.mediaClipNeedTrim = new ArrayList<String>();
        demuxInfo.startTime = new ArrayList<String>();
        demuxInfo.endTime = new ArrayList<String>();
        for (i = 0; i < num; i++) {
            String srcPathTmp;
            MediaClipEntity clipTmp =
                    timeline.getClipList().get(i);
            if (clipTmp.type == MediaType.Video) {
                srcPathTmp = clipTmp.path;
                demuxInfo.mediaClipTotalNum++;
                demuxInfo.inputMediaClipPath.add(srcPathTmp);
                // A clip counts as trimmed unless both trim times are 0. A trim from 1.5 s to 4.25
                // s is sent as "1500" and "4250" ms.
                if (clipTmp.trimStartTime == 0 && clipTmp.trimEndTime == 0) {
                    demuxInfo.mediaClipNeedTrim.add("0");
                    demuxInfo.startTime.add("0");
                    demuxInfo.endTime.add("0");
                } else {
                    demuxInfo.mediaClipNeedTrim.add("1");
                    demuxInfo.startTime.add("" +
                            (int) (clipTmp.trimStartTime * 1000.0));
                    demuxInfo.endTime.add(""
                            + (int) (clipTmp.trimEndTime * 1000.0));
                }
            }
        }
        // For each video clip n, it sets up "n.aac" and "n_trim.aac" under the app root and
        // records both for deletion. The native split is skipped when there are no video clips.
        if (demuxInfo.mediaClipTotalNum != 0) {
            for (i = 1; i <= demuxInfo.mediaClipTotalNum; i++) {
                String clipAudioPath =
                        PathUtils.getAppRootDir() + i + ".aac";
                demuxInfo.outputAudioClipPath.add(clipAudioPath);
                tmpFilePaths.add(clipAudioPath);
                String clipTrimMediaPath =
                        PathUtils.getAppRootDir() + i + "_trim" + ".aac";
                demuxInfo.outputTrimMediaClipPath.add(clipTrimMediaPath);
                tmpFilePaths.add(clipTrimMediaPath);
            }
            EdLog.logInfo("JNIMsg", "nativeAVSplit start");
            VideoMuxer.nativeAVSplit(demuxInfo);
            EdLog.logInfo("JNIMsg", "nativeAVSplit end");
        }
    }

    /**
     * Returns 3 when trimming is off and 0 when it is on.
     */
    public static int getMuxMode() {
        if (trimEnabled == false)
            return 3;
        else
            return 0;
    }

    /**
     * The poller runs on its own thread, so the export steps that follow keep running on the
     * caller's thread.
     */
    public static void startMuxThread(int output_frameCnt) {
        EdLog.logInfo("VideoCreator", "updateMuxUI progress:begin output_frameCnt:" + output_frameCnt);
        new Thread(new TranscodeProgressPoller(output_frameCnt)).start();
    }

    /**
     * Fills the final mux request from the earlier steps' results, running the music, voice and
     * blank-audio merges on the way. It then calls the native mux. Without trimming, demuxInfo and
     * originAudioMergeInfo must already be filled.
     */
    public static void muxAudioVideo(Context context,
            String outputFolder, String dstFilename, int output_frameCnt) {
        muxInfo = new AudioVideoMuxInfo();
        if (trimEnabled == false) {
            // Without trimming, the video comes from dstFilename, and that path is recorded for
            // deletion after the mux.
            tmpFilePaths.add(dstFilename);
            muxInfo.videoClipPath = dstFilename;
        } else {
            muxInfo.videoClipPath =
                    timeline.getClipList().get(0)
                            .path;
            EdLog.logInfo("JNIMsg", "data.videoClipPath = "
                    + muxInfo.videoClipPath);
            // The seconds are converted to milliseconds before the cast. For example, 2.7 s
            // becomes 2700 ms, and the 1 ms step below then makes it 2699.
            muxInfo.trimStartTime =
                    (int) (timeline.getClipList().get(0)
                            .trimStartTime * 1000);
            if (muxInfo.trimStartTime > 0)
                muxInfo.trimStartTime = muxInfo.trimStartTime - 1;
            muxInfo.trimEndTime =
                    (int) (timeline.getClipList().get(0).trimEndTime * 1000);
            EdLog.logInfo("JNIMsg", "data.trimStartTime = "
                    + muxInfo.trimStartTime + "ms");
            EdLog.logInfo("JNIMsg", "data.trimEndTime = "
                    + muxInfo.trimEndTime + "ms");
            // The cut goes to the tmp directory under a fixed name that keeps the source's
            // extension, so "clip.mp4" becomes "trimVideoClip.mp4".
            muxInfo.trimVideoClipPath =
                    PathUtils.getTmpDir() + "trimVideoClip." +
                            FileUtil.getFileExtension(muxInfo.videoClipPath);
            EdLog.logInfo("JNIMsg", "data.trimVideoClipPath = "
                    + muxInfo.trimVideoClipPath);
            tmpFilePaths.add(muxInfo.trimVideoClipPath);
        }
        // The export count is recorded before the output name is generated.
        DeviceUtil.recordExportCount(context);
        muxInfo.outputFilePath = outputFolder +
                PathUtils.generateVideoFileName(context);
        // originalAudioPath is set here only if video audio was merged. In trim mode it is never
        // set.
        if (trimEnabled == false) {
            if (demuxInfo.mediaClipTotalNum > 0) {
                muxInfo.originalAudioPath =
                        originAudioMergeInfo.mergedAudioClipPath;
            }
        }
        muxInfo.haveBGMusicOrNot = false;
        // Music is merged only when at least one entry exists, which mergeBgMusic needs for its
        // get(0).
        if (timeline.getMusicList().size() > 0) {
            muxInfo.haveBGMusicOrNot = true;
            EdLog.logInfo("JNIMsg", "startBgMusicMerge begin");
            mergeBgMusic(outputFolder, dstFilename);
            muxInfo.bgMusicPath = bgMusicMergeInfo.mergedAudioClipPath;
        }

        int bgVoiceNum = timeline.getVoiceList().size();
        EdLog.logInfo("JNIMsg", "VoiceNum =  " + bgVoiceNum);

        muxInfo.haveBGVoiceOrNot = false;
        // Voice follows the same pattern, and mergeBgVoice likewise reads entry 0.
        if (bgVoiceNum > 0) {
            muxInfo.haveBGVoiceOrNot = true;
            mergeBgVoice(outputFolder, dstFilename);
            muxInfo.bgVoicePath = bgVoiceMergeInfo.mergedAudioClipPath;
        }

        // In trim mode the original audio is always marked present. Otherwise it depends on
        // whether any video clip was demuxed.
        if (trimEnabled == false) {
            if (demuxInfo.mediaClipTotalNum > 0) {
                muxInfo.haveOriginAudioOrNot = true;
            } else {
                muxInfo.haveOriginAudioOrNot = false;
            }
        } else {
            muxInfo.haveOriginAudioOrNot = true;
        }
        // With no video clips and no trimming, a silent track of the timeline's length stands in
        // as the original audio, so the flag ends up true.
        if (trimEnabled == false) {
            if (!muxInfo.haveOriginAudioOrNot) {
                createBlankAudio(outputFolder, dstFilename);
                muxInfo.originalAudioPath =
                        blankAudioMergeInfo.mergedAudioClipPath;
                muxInfo.haveOriginAudioOrNot = true;
            }
        }
        EdLog.logInfo("JNIMsg", "data.outputFilePath: "
                + muxInfo.outputFilePath);
        outputPath = muxInfo.outputFilePath;
        // Each volume defaults to 1.0 and keeps that value unless a merge result below replaces
        // it.
        muxInfo.originalAudioVolume = 1.0;
        muxInfo.bgMusicVolume = 1.0;
        muxInfo.bgVoiceVolume = 1.0;
        // Original audio volume comes from the music settings when music exists. Only without
        // music does it come from the voice settings. Any other combination keeps 1.0 for the
        // original audio. Voice volume comes from the voice settings whenever voice exists.
        if (muxInfo.haveOriginAudioOrNot && muxInfo.haveBGMusicOrNot) {
            muxInfo.originalAudioVolume = bgMusicMergeInfo.originAudioVolume;
            muxInfo.bgMusicVolume = bgMusicMergeInfo.volume;
            if (muxInfo.haveBGVoiceOrNot) {
                muxInfo.bgVoiceVolume = bgVoiceMergeInfo.volume;
            }
        } else if (muxInfo.haveOriginAudioOrNot
                && !muxInfo.haveBGMusicOrNot
                && muxInfo.haveBGVoiceOrNot) {
            muxInfo.originalAudioVolume = bgVoiceMergeInfo.originAudioVolume;
            muxInfo.bgVoiceVolume = bgVoiceMergeInfo.volume;
        }
        EdLog.logInfo("JNIMsg", "haveOriginAudioOrNot = "
                + muxInfo.haveOriginAudioOrNot);
        EdLog.logInfo("JNIMsg", "haveBGMusicOrNot = "
                + muxInfo.haveBGMusicOrNot);
        EdLog.logInfo("JNIMsg", "haveBGVoiceOrNot = "
                + muxInfo.haveBGVoiceOrNot);
        EdLog.logInfo("JNIMsg", "originalAudioVolume = "
                + muxInfo.originalAudioVolume);
        EdLog.logInfo("JNIMsg", "bgMusicVolume = "
                + muxInfo.bgMusicVolume);
        EdLog.logInfo("JNIMsg", "bgVoiceVolume = "
                + muxInfo.bgVoiceVolume);
        EdLog.logInfo("JNIMsg", "nativeAudioVideoMux start");
        // The native mux blocks until it finishes, and exportVideo then reports completion.
        VideoMuxer.nativeAudioVideoMux(muxInfo);
        EdLog.logInfo("JNIMsg", "nativeAudioVideoMux end");
    }

    /**
     * Stores the timeline and progress handler that later export calls will use.
     */
    public static void bind(FxMediaDatabase t, Handler progressHandler) {
        timeline = t;
        VideoExporter.progressHandler = progressHandler;
    }

    /**
     * Builds a silent track matching the timeline's length from the one-minute blank clip. The
     * path it ends up using is stored in blankAudioMergeInfo.
     */
    public static void createBlankAudio(String outputFolder,
            String dstFilename) {
        blankAudioMergeInfo = new MergeAudioInfo();
        blankAudioMergeInfo.inputMediaClipPath = new ArrayList<String>();
        blankAudioMergeInfo.mergedAudioClipPath =
                PathUtils.getAppRootDir() + "blankaudiomerged.aac";
        blankAudioMergeInfo.oneMinueBlankAudioPath =
                PathUtils.getBlankAudioPath();
        EdLog.logInfo("JNIMsg", "oneMinueBlankAudioPath = "
                + PathUtils.getBlankAudioPath());
        blankAudioMergeInfo.inputMediaClipPath
                .add(blankAudioMergeInfo.oneMinueBlankAudioPath);
        blankAudioMergeInfo.tmpFileDir = PathUtils.getTmpDir();
        blankAudioMergeInfo.soundedAudioClipTotalNum = 1;
        blankAudioMergeInfo.startTime = new ArrayList<String>();
        blankAudioMergeInfo.endTime = new ArrayList<String>();
        blankAudioMergeInfo.audioClipDuration = new ArrayList<String>();
        blankAudioMergeInfo.startTime.add("" + 0);
        blankAudioMergeInfo.endTime.add("" +
                (int) (timeline.getTotalDuration() * 1000));
        blankAudioMergeInfo.audioTrimOrNot = new ArrayList<String>();
        blankAudioMergeInfo.trimStartTime = new ArrayList<String>();
        blankAudioMergeInfo.trimEndTime = new ArrayList<String>();

        blankAudioMergeInfo.totoalMergeAudioTime =
                (int) (timeline.getTotalDuration() * 1000);
        // For a timeline shorter than 60000 ms, the blank clip is trimmed to the total. For
        // example, 12345 ms gives trim end and clip duration "12345".
        if (blankAudioMergeInfo.totoalMergeAudioTime < 60000) {
            blankAudioMergeInfo.audioTrimOrNot.add("1");
            blankAudioMergeInfo.trimStartTime.add("0");
            blankAudioMergeInfo.trimEndTime.add(""
                    + blankAudioMergeInfo.totoalMergeAudioTime);
            blankAudioMergeInfo.audioClipDuration.add(""
                    + blankAudioMergeInfo.totoalMergeAudioTime);

            EdLog.logInfo("JNIMsg", "startBlankAudioMerge start");
            boolean nativeAudioMergeStatus =
                    VideoMuxer.nativeAudioMerge(blankAudioMergeInfo);
            EdLog.logInfo("JNIMsg", "startBlankAudioMerge end");
            // When the native merge returns false, the path returned by nativeSetAudioMergePath
            // replaces the intended output path. That returned path is the one recorded for
            // deletion.
            if (nativeAudioMergeStatus == false) {
                blankAudioMergeInfo.mergedAudioClipPath =
                        VideoMuxer.nativeSetAudioMergePath();
                EdLog.logInfo("JNIMsg", "defaultAudioMerge mergedAudioClipPath Changed to "
                        + blankAudioMergeInfo.mergedAudioClipPath);
            }
            tmpFilePaths.add(blankAudioMergeInfo.mergedAudioClipPath);
        } else {
            // Exactly 60000 ms uses the blank file itself. It is not added to the temp list, so it
            // is kept.
            if (blankAudioMergeInfo.totoalMergeAudioTime == 60000) {
                blankAudioMergeInfo.mergedAudioClipPath =
                        blankAudioMergeInfo.inputMediaClipPath.get(0);
            } else {
                // For longer timelines, the whole 60000 ms clip is passed untrimmed, with its end
                // time set to the timeline total.
                blankAudioMergeInfo.audioTrimOrNot.add("0");
                blankAudioMergeInfo.trimStartTime.add("0");
                blankAudioMergeInfo.trimEndTime.add("0");
                blankAudioMergeInfo.audioClipDuration.add("" + 60000);

                EdLog.logInfo("JNIMsg", "startBlankAudioMerge start");
                boolean nativeAudioMergeStatus =
                        VideoMuxer.nativeAudioMerge(blankAudioMergeInfo);
                EdLog.logInfo("JNIMsg", "startBlankAudioMerge end");
                if (nativeAudioMergeStatus == false) {
                    blankAudioMergeInfo.mergedAudioClipPath =
                            VideoMuxer.nativeSetAudioMergePath();
                    EdLog.logInfo("JNIMsg", "defaultAudioMerge mergedAudioClipPath Changed to "
                            + blankAudioMergeInfo.mergedAudioClipPath);
                }
                tmpFilePaths.add(blankAudioMergeInfo.mergedAudioClipPath);
            }
        }
    }

    /**
     * Deletes each recorded path in order. It does nothing when no export has created the list.
     */
    public static void deleteTmpFiles() {
        if (tmpFilePaths != null) {
            int fileCount = tmpFilePaths.size();
            for (int i = 0; i < fileCount; ++i) {
                FileUtil.deleteFile(tmpFilePaths.get(i));
            }
        }
    }

    /**
     * Builds one merge request for all voice entries, each placed at its own slot on the timeline.
     * When a single voice already covers the whole timeline, it skips the merge and uses the
     * source file directly. It needs at least one voice, because it reads entry 0.
     */
    public static void mergeBgVoice(String outputFolder,
            String dstFilename) {
        bgVoiceMergeInfo = new MergeAudioInfo();
        bgVoiceMergeInfo.inputMediaClipPath = new ArrayList<String>();
        bgVoiceMergeInfo.mergedAudioClipPath =
                PathUtils.getAppRootDir() + "BgVoicemerged.aac";
        bgVoiceMergeInfo.oneMinueBlankAudioPath =
                PathUtils.getBlankAudioPath();
        int i = 0, j = 0;
        int bgVoiceNum = timeline.getVoiceList().size();
        for (i = 0; i < bgVoiceNum; i++) {
            bgVoiceMergeInfo.inputMediaClipPath
                    .add(timeline.getVoiceList().get(i).srcPath);
        }
        bgVoiceMergeInfo.tmpFileDir = PathUtils.getTmpDir();
        bgVoiceMergeInfo.soundedAudioClipTotalNum = bgVoiceNum;
        VoiceEntity voiceTmp =
                timeline.getVoiceList().get(0);
        // This millisecond duration of the first voice is used only in the pass-through check
        // after the loop.
        int voiceDur = (int) (voiceTmp.voiceDuration * 1000);
        bgVoiceMergeInfo.totoalMergeAudioTime = (int) (timeline
                .getTotalDuration() * 1000);
        bgVoiceMergeInfo.startTime = new ArrayList<String>();
        bgVoiceMergeInfo.endTime = new ArrayList<String>();
        bgVoiceMergeInfo.audioClipDuration = new ArrayList<String>();
        bgVoiceMergeInfo.audioTrimOrNot = new ArrayList<String>();
        bgVoiceMergeInfo.trimStartTime = new ArrayList<String>();
        bgVoiceMergeInfo.trimEndTime = new ArrayList<String>();
        for (j = 0; j < bgVoiceNum; j++) {
            VoiceEntity voiceTmp2 =
                    timeline.getVoiceList().get(j);
            EdLog.logInfo("JNIMsg", "BgVoiceInfo:the " + (j + 1) +
                    " th voice srcPath =" + voiceTmp2.srcPath);
            EdLog.logInfo("JNIMsg", "BgVoiceInfo:the " + (j + 1) +
                    " th voice origin audio Volume =" + voiceTmp2.videoVolume);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th voice Volume =" + voiceTmp2.voiceVolume);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music gVideoStartTime =" + voiceTmp2.gVideoStartTime);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music gVideoEndTime =" + voiceTmp2.gVideoEndTime);
            EdLog.logInfo("JNIMsg", "BgVoiceInfo:the " + (j + 1) +
                    " th voiceDuration =" + voiceTmp2.voiceDuration);

            // Volumes are percentages scaled to a factor, so 80 gives 0.8. The field is
            // overwritten on each pass, so the last voice's values are the ones muxAudioVideo
            // reads.
            bgVoiceMergeInfo.volume = voiceTmp2.voiceVolume * 1.0f / 100.0;
            bgVoiceMergeInfo.originAudioVolume = voiceTmp2.videoVolume * 1.0f / 100.0;
            // The slot length in seconds: how long this voice is meant to sound on the timeline.
            float expectAudioTime = voiceTmp2.gVideoEndTime
                    - voiceTmp2.gVideoStartTime;
            bgVoiceMergeInfo.startTime.add("" +
                    ((int) (voiceTmp2.gVideoStartTime * 1000)));
            bgVoiceMergeInfo.endTime.add("" +
                    ((int) (voiceTmp2.gVideoEndTime * 1000)));
            // Both trim fields are set to 0 on the timeline's own entity before the check, so each
            // voice goes through the untrimmed branch.
            voiceTmp2.trimStartTime = 0;
            voiceTmp2.trimEndTime = 0;
            if (voiceTmp2.trimStartTime == 0 && voiceTmp2.trimEndTime == 0) {
                // A voice that fits its slot plays untrimmed. A 10 s voice in a 3 s slot is
                // instead trimmed to end at "3000" ms, while its full duration is still reported.
                if (expectAudioTime >= voiceTmp2.voiceDuration) {
                    bgVoiceMergeInfo.audioTrimOrNot.add("0");
                    bgVoiceMergeInfo.trimStartTime.add("0");
                    bgVoiceMergeInfo.trimEndTime.add("0");
                    bgVoiceMergeInfo.audioClipDuration.add("" +
                            (int) (voiceTmp2.voiceDuration * 1000));
                } else {
                    bgVoiceMergeInfo.audioTrimOrNot.add("1");
                    bgVoiceMergeInfo.trimStartTime.add("0");
                    bgVoiceMergeInfo.trimEndTime.add("" +
                            (int) (expectAudioTime * 1000));
                    EdLog.logInfo("JNIMsg", "BgVoiceInfo:the "
                            + (j + 1) +
                            " th voice trimEndTime is adjusted to "
                            + expectAudioTime);
                    bgVoiceMergeInfo.audioClipDuration.add("" +
                            (int) (voiceTmp2.voiceDuration * 1000));
                }
            } else {
                bgVoiceMergeInfo.audioTrimOrNot.add("1");
                bgVoiceMergeInfo.trimStartTime.add("" +
                        (int) (voiceTmp2.trimStartTime * 1000));
                // A trimmed range longer than the slot is shortened to fit. For example, trim 2 s
                // to 9 s in a 5 s slot ends at 7 s, sent as "7000".
                if (voiceTmp2.trimEndTime - voiceTmp2.trimStartTime > expectAudioTime) {
                    EdLog.logInfo("JNIMsg", "BgVoiceInfo:the "
                            + (j + 1) +
                            " th voice trimEndTime is adjusted to "
                            + (voiceTmp2.trimStartTime + expectAudioTime));
                    bgVoiceMergeInfo.trimEndTime.add("" +
                            (int) ((expectAudioTime + voiceTmp2.trimStartTime) * 1000));
                } else {
                    bgVoiceMergeInfo.trimEndTime.add("" +
                            (int) (voiceTmp2.trimEndTime * 1000));
                }
                bgVoiceMergeInfo.audioClipDuration.add("" +
                        (int) (voiceTmp2.voiceDuration * 1000));
            }
        }
        // The source file is used as is only for one untrimmed voice that starts at 0 s, reaches
        // the timeline's end and lasts at least as long. That source is not added to the temp
        // list, so it is not deleted.
        if (bgVoiceNum == 1
                && voiceTmp.trimStartTime == 0
                && (voiceTmp.trimEndTime == 0 || voiceTmp.trimEndTime == voiceTmp
                        .voiceDuration)
                && voiceDur >= bgVoiceMergeInfo.totoalMergeAudioTime
                && voiceTmp.gVideoStartTime == 0
                && voiceTmp.gVideoEndTime >= timeline.getTotalDuration()) {
            bgVoiceMergeInfo.mergedAudioClipPath =
                    bgVoiceMergeInfo.inputMediaClipPath.get(0);
        } else {
            EdLog.logInfo("JNIMsg", "bg voice -> nativeAudioMerge start");
            boolean nativeAudioMergeStatus =
                    VideoMuxer.nativeAudioMerge(bgVoiceMergeInfo);
            EdLog.logInfo("JNIMsg", "bg voice -> nativeAudioMerge end");
            if (nativeAudioMergeStatus == false) {
                bgVoiceMergeInfo.mergedAudioClipPath =
                        VideoMuxer.nativeSetAudioMergePath();
                EdLog.logInfo("JNIMsg", "BgVoiceMerge mergedAudioClipPath Changed to "
                        + bgVoiceMergeInfo.mergedAudioClipPath);
            }
            // Whichever path holds the merged voice, the intended one or the substitute, is
            // recorded for deletion.
            tmpFilePaths.add(bgVoiceMergeInfo.mergedAudioClipPath);
        }
    }

    /**
     * Does the same for music: builds one merge request for all music entries, each placed at its
     * own slot. When a single track already covers the whole timeline, it skips the merge and uses
     * the source file directly.
     */
    public static void mergeBgMusic(String outputFolder,
            String dstFilename) {
        bgMusicMergeInfo = new MergeAudioInfo();
        bgMusicMergeInfo.inputMediaClipPath = new ArrayList<String>();
        bgMusicMergeInfo.mergedAudioClipPath =
                PathUtils.getAppRootDir() + "BgMusicmerged.aac";
        bgMusicMergeInfo.oneMinueBlankAudioPath =
                PathUtils.getBlankAudioPath();
        int i = 0, j = 0;
        int bgMusicNum = timeline.getMusicList().size();
        for (i = 0; i < bgMusicNum; i++) {
            bgMusicMergeInfo.inputMediaClipPath
                    .add(timeline.getMusicList().get(i).srcPath);
        }
        bgMusicMergeInfo.tmpFileDir = PathUtils.getTmpDir();
        bgMusicMergeInfo.soundedAudioClipTotalNum = bgMusicNum;
        // Reading entry 0 needs a non-empty list; muxAudioVideo calls this only after checking the
        // size.
        MusicEntity musicTmp =
                timeline.getMusicList().get(0);
        int musicDur = (int) (musicTmp.musicDuration * 1000);
        bgMusicMergeInfo.totoalMergeAudioTime = (int) (timeline
                .getTotalDuration() * 1000);
        bgMusicMergeInfo.startTime = new ArrayList<String>();
        bgMusicMergeInfo.endTime = new ArrayList<String>();
        bgMusicMergeInfo.audioClipDuration = new ArrayList<String>();
        bgMusicMergeInfo.audioTrimOrNot = new ArrayList<String>();
        bgMusicMergeInfo.trimStartTime = new ArrayList<String>();
        bgMusicMergeInfo.trimEndTime = new ArrayList<String>();
        for (j = 0; j < bgMusicNum; j++) {
            MusicEntity musicTmp2 =
                    timeline.getMusicList().get(j);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music srcPath =" + musicTmp2.srcPath);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music origin audio Volume =" + musicTmp2.videoVolume);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music Volume =" + musicTmp2.musicVolume);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music trimStartTime =" + musicTmp2.trimStartTime);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music trimEndTime =" + musicTmp2.trimEndTime);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music gVideoStartTime =" + musicTmp2.gVideoStartTime);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music gVideoEndTime =" + musicTmp2.gVideoEndTime);
            EdLog.logInfo("JNIMsg", "BgMusicInfo:the " + (j + 1) +
                    " th music musicDuration =" + musicTmp2.musicDuration);

            // As with voice, the percentages become factors, and the last music entry's volumes
            // are the ones kept.
            bgMusicMergeInfo.volume = musicTmp2.musicVolume * 1.0f / 100.0;
            bgMusicMergeInfo.originAudioVolume = musicTmp2.videoVolume * 1.0f / 100.0;
            float expectAudioTime = musicTmp2.gVideoEndTime
                    - musicTmp2.gVideoStartTime;
            bgMusicMergeInfo.startTime.add("" +
                    ((int) (musicTmp2.gVideoStartTime * 1000)));
            bgMusicMergeInfo.endTime.add("" +
                    ((int) (musicTmp2.gVideoEndTime * 1000)));
            // An untrimmed track that is longer than its slot is cut at the slot length from its
            // start. For example, a 10 s track in a 3 s slot ends at "3000" ms.
            if (musicTmp2.trimStartTime == 0 && musicTmp2.trimEndTime == 0) {
                if (expectAudioTime >= musicTmp2.musicDuration) {
                    bgMusicMergeInfo.audioTrimOrNot.add("0");
                    bgMusicMergeInfo.trimStartTime.add("0");
                    bgMusicMergeInfo.trimEndTime.add("0");
                    bgMusicMergeInfo.audioClipDuration.add("" +
                            (int) (musicTmp2.musicDuration * 1000));
                } else {
                    bgMusicMergeInfo.audioTrimOrNot.add("1");
                    bgMusicMergeInfo.trimStartTime.add("0");
                    bgMusicMergeInfo.trimEndTime.add("" +
                            (int) (expectAudioTime * 1000));
                    EdLog.logInfo("JNIMsg", "BgMusicInfo:the "
                            + (j + 1) +
                            " th music trimEndTime is adjusted to "
                            + expectAudioTime);
                    bgMusicMergeInfo.audioClipDuration.add("" +
                            (int) (musicTmp2.musicDuration * 1000));
                }
            } else {
                bgMusicMergeInfo.audioTrimOrNot.add("1");
                bgMusicMergeInfo.trimStartTime.add("" +
                        (int) (musicTmp2.trimStartTime * 1000));
                // A user trim that runs past the slot keeps its start and ends one slot length
                // later. For example, trim 2 s to 9 s in a 5 s slot ends at "7000" ms.
                if (musicTmp2.trimEndTime - musicTmp2.trimStartTime > expectAudioTime) {
                    EdLog.logInfo("JNIMsg", "BgMusicInfo:the "
                            + (j + 1) +
                            " th music trimEndTime is adjusted to "
                            + (musicTmp2.trimStartTime + expectAudioTime));
                    bgMusicMergeInfo.trimEndTime.add("" +
                            (int) ((expectAudioTime + musicTmp2.trimStartTime) * 1000));
                } else {
                    bgMusicMergeInfo.trimEndTime.add("" +
                            (int) (musicTmp2.trimEndTime * 1000));
                }
                bgMusicMergeInfo.audioClipDuration.add("" +
                        (int) (musicTmp2.musicDuration * 1000));
            }
        }
        // The pass-through needs one untrimmed track, or one trimmed to exactly its full length,
        // that starts at 0 s, lasts at least the timeline in milliseconds and ends at or after it.
        if (bgMusicNum == 1
                && musicTmp.trimStartTime == 0
                && (musicTmp.trimEndTime == 0 || musicTmp.trimEndTime == musicTmp
                        .musicDuration)
                && musicDur >= bgMusicMergeInfo.totoalMergeAudioTime
                && musicTmp.gVideoStartTime == 0
                && musicTmp.gVideoEndTime >= timeline.getTotalDuration()) {
            bgMusicMergeInfo.mergedAudioClipPath =
                    bgMusicMergeInfo.inputMediaClipPath.get(0);
        } else {
            EdLog.logInfo("JNIMsg", "bg music -> nativeAudioMerge start");
            boolean nativeAudioMergeStatus =
                    VideoMuxer.nativeAudioMerge(bgMusicMergeInfo);
            EdLog.logInfo("JNIMsg", "bg music -> nativeAudioMerge end");
            // On a failed merge the substitute path from the native side is used and logged.
            if (nativeAudioMergeStatus == false) {
                bgMusicMergeInfo.mergedAudioClipPath =
                        VideoMuxer.nativeSetAudioMergePath();
                EdLog.logInfo("JNIMsg", "BgMusicMerge mergedAudioClipPath Changed to "
                        + bgMusicMergeInfo.mergedAudioClipPath);
            }
            // Only merged output is recorded for deletion, so a source file used as is is never
            // removed.
            tmpFilePaths.add(bgMusicMergeInfo.mergedAudioClipPath);
        }
    }
}
