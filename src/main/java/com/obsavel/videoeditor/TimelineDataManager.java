/*
 * Translates the editor's MediaDatabase into the engine's FxMediaDatabase and keeps the preview
 * and the exporter in step with it. setMediaDatabase, or getFxMediaDatabase on first use, runs
 * initData, which loads clips first, builds the transition timeline from those clips, then loads
 * texts, stickers, music and voice, and finally passes data to VideoExporter. The update methods
 * swap in a new MediaDatabase, reload texts, stickers or sounds, ask the preview to reset and
 * re-initialise VideoExporter. Time lookups read the global clip start times that
 * buildEffectTimeline writes onto the clip entities. Source times in milliseconds become seconds
 * by dividing by 1000.
 */
package com.obsavel.videoeditor;

import android.content.Context;
import android.os.Handler;

import com.obsavel.videoeditor.activity.ColorTable;
import com.obsavel.videoeditor.entity.EffectEntity;
import com.obsavel.videoeditor.entity.LogoEntity;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.entity.FxMediaDatabase;
import com.obsavel.videoeditor.entity.MusicEntity;
import com.obsavel.videoeditor.entity.TextEntity2;
import com.obsavel.videoeditor.entity.VoiceEntity;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.ClipUtils;

import hl.productor.fxlib.MediaPreviewPlayer;
import hl.productor.fxlib.MediaType;
import hl.productor.fxlib.EngineState;
import hl.productor.render.VideoPreviewView;

import java.util.ArrayList;

import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.FxTitleEntity;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.dradelor.videoeditor.database.TextEntity;
import org.dradelor.videoeditor.database.VideoEditData;

// 获取媒体列表管理类
public class TimelineDataManager {

    /**
     * Builds the engine-side FxMediaDatabase from the editor's MediaDatabase; each load method
     * clears its target list and refills it from mediaDatabase, so lists are reused rather than
     * replaced.
     */
    VideoPreviewView preview = null;
    /**
     * Engine-side target: every load fills a list taken from here and stores it back. It is
     * created in the constructor and recreated by getFxMediaDatabase or setMediaDatabase if null.
     */
    private FxMediaDatabase data = null;
    Context context = null;
    /**
     * Source of all loads; it stays null until setMediaDatabase or an update method assigns it,
     * and getFxMediaDatabase only runs initData once it is set.
     */
    MediaDatabase mediaDatabase = null;
    /**
     * When 2, loadClips takes the trimTemp start and end times instead of the clip's startTime and
     * endTime; it is read only on the next load.
     */
    private int mode = 0;

    /**
     * Set by setSelectMediaClipState; while true, getDisplayClipStartTime delegates to
     * getClipStartTime, which sets this back to false.
     */
    boolean isSelectMediaClip = false;
    boolean isSelectClip = false;

    Handler handler;

    public TimelineDataManager(Context context,
                               VideoPreviewView preview, Handler handler) {
        // The context argument is not kept; the application context from VideoEditorApplication is
        // stored instead.
        this.context = VideoEditorApplication.getInstance().getApplicationContext();
        this.preview = preview;
        this.handler = handler;
        this.data = new FxMediaDatabase();
        // Registers this manager with the preview view; no lists are loaded until a MediaDatabase
        // is supplied.
        preview.setTestClass(this);
    }

    /**
     * 配音
     */
    private void loadVoiceClips(ArrayList<VoiceEntity> mVoiceList) {
        // Returns without clearing, so the target keeps its previous contents when either the
        // target or the source is missing.
        if (mVoiceList == null || mediaDatabase == null) {
            return;
        }
        ArrayList<SoundEntity> sounds = mediaDatabase.getVoiceList();
        if (sounds == null) {
            return;
        }
        // Cleared only after the source list is known to exist.
        mVoiceList.clear();

        final int count = sounds.size();
        for (int i = 0; i < count; i++) {
            SoundEntity s = sounds.get(i);
            VoiceEntity e = new VoiceEntity();
            e.srcPath = s.path;
            // Milliseconds to seconds, e.g. 2500 becomes 2.5.
            e.gVideoStartTime = s.gVideoStartTime / 1000f;
            e.gVideoEndTime = s.gVideoEndTime / 1000f;
            e.voiceDuration = s.duration / 1000f;
            e.videoVolume = s.musicset_video;
            // Video and voice volumes always add up to 100, e.g. musicset_video 70 gives
            // voiceVolume 30.
            e.voiceVolume = 100 - e.videoVolume;
            mVoiceList.add(e);
        }
    }

    /**
     * 图片类贴纸时间线
     */
    private void loadStickers(ArrayList<FxStickerEntity> stickerList2, int type) {
        // The type argument picks which sticker list of mediaDatabase is read; callers pass 5, 20,
        // 21 and 22. mediaDatabase is used without a null check.
        if (stickerList2 == null) {
            return;
        }
        // Cleared before the source is checked, so an empty or missing source leaves the target
        // empty.
        stickerList2.clear();
        ArrayList<FxStickerEntity> stickers = mediaDatabase.getStickerList(type);
        if (stickers == null || stickers.size() == 0) {
            return;
        }
        boolean modify = false;
        ArrayList<FxStickerEntity> copyList = (ArrayList<FxStickerEntity>) ClipUtils.deepCopy((Object) stickers);
        for (FxStickerEntity s : copyList) {
            FxStickerEntity e = new FxStickerEntity();
            e.path = s.path;

            // 解决修复没有resName的BUG
            if (s.resName == null && s.resId > 0) {
                s.resName = VideoEditorApplication.getResNameById(s.resId);
                e.resId = s.resId;
                modify = true;
            } else if (e.path == null) {
                e.resId = VideoEditorApplication.getResIdByName(s.resName);
            } else {
                e.resId = 0;
            }
            // 检查贴图是否存在
            if (e.path == null && e.resId == 0) {
                mediaDatabase.deleteSticker(s.resName, type);
                modify = true;
                continue;
            }

            e.resName = s.resName;
            e.startTime = s.startTime;
            e.endTime = s.endTime;
            e.stickerInitWidth = s.stickerInitWidth;
            e.stickerInitHeight = s.stickerInitHeight;


            int currentModifyViewWidth = preview.getWidth();
            int currentModifyViewHeight = preview.getHeight();
            float currentModifyViewPosX = preview.getX();
            float currentModifyViewPosY = preview.getY();
            // 第一次打开编辑贴图页面时设置初始值
            if (s.stickerModifyViewWidth == 0) {
                s.stickerModifyViewWidth = currentModifyViewWidth;
                s.stickerModifyViewHeight = currentModifyViewHeight;
                s.stickerModifyViewPosX = currentModifyViewPosX;
                s.stickerModifyViewPosY = currentModifyViewPosY;
            }
            // 计算缩放比
            float scaleWidthRatio = currentModifyViewWidth * 1.0f / s.stickerModifyViewWidth;
            float scaleHeightRatio = currentModifyViewHeight * 1.0f / s.stickerModifyViewHeight;
            // 位置偏移比
            float offsetWidthRatio = s.stickerPosX / s.stickerModifyViewWidth;
            float offsetHeightRatio = s.stickerPosY / s.stickerModifyViewHeight;

            // 计算水平和垂直缩放比的较小值，根据较小值进行等比缩放
            float scaleMinRatio = Math.min(scaleWidthRatio, scaleHeightRatio);

            e.stickerWidth = s.stickerWidth * scaleMinRatio;
            e.stickerHeight = s.stickerHeight * scaleMinRatio;

            e.stickerPosX = offsetWidthRatio * currentModifyViewWidth;
            e.stickerPosY = offsetHeightRatio * currentModifyViewHeight;

            e.stickerRotation = s.stickerRotation;
            e.stickerInitRotation = s.stickerInitRotation;
            e.themeName = s.themeName;

            stickerList2.add(e);
        }
        // Message 36 is sent only when a resource name was repaired or a sticker was deleted in
        // this pass.
        if (modify) {
            handler.sendEmptyMessage(36);
        }
    }

    /**
     * 配乐
     */
    private void loadSounds(ArrayList<MusicEntity> mMusicList) {
        // Like the voice loader, this returns without clearing when the target or the source is
        // null.
        if (mMusicList == null || mediaDatabase == null) {
            return;
        }
        ArrayList<SoundEntity> sounds = mediaDatabase.getSoundList();
        if (sounds == null) {
            return;
        }
        mMusicList.clear();

        final int count = sounds.size();
        for (int i = 0; i < count; i++) {
            SoundEntity s = sounds.get(i);
            MusicEntity e = new MusicEntity();
            e.musicId = s.soundId;
            e.dstPath = s.path;
            e.srcPath = s.local_path;
            e.loop = s.isLoop;
            e.trimStartTime = s.start_time / 1000f;
            // trimEndTime is 0 whenever the trimmed span equals the full duration. With a duration
            // of 30000, start 0 and end 30000 give 0, while end 20000 gives 20.0.
            if (s.duration == s.end_time - s.start_time) {
                e.trimEndTime = 0;
            } else {
                e.trimEndTime = s.end_time / 1000f;
            }
            e.gVideoStartTime = s.gVideoStartTime / 1000f;
            e.gVideoEndTime = s.gVideoEndTime / 1000f;
            e.videoVolume = s.musicset_video;
            // Music and video volumes always add up to 100.
            e.musicVolume = 100 - e.videoVolume;
            e.musicDuration = s.duration / 1000f;
            mMusicList.add(e);
        }
    }

    /**
     * 时间线
     *
     * @param mEffectList
     * @param from        0-default; 1-切换片段; 2-全局滤镜效果
     */
    private void buildEffectTimeline(ArrayList<EffectEntity> mEffectList, int from) {
        if (mEffectList == null) {
            return;
        }
        // Cleared first. from 1 rebuilds only the clip and transition entries, from 2 only appends
        // global effects, and from 0 does both; any other value leaves the list empty.
        mEffectList.clear();
        float nStartTime = 0;
        if (from == 0 || 1 == from) {
            // Reads the clip list already stored in data, so loadClips and setClipList must run
            // before this.
            ArrayList<MediaClipEntity> clipList = data.getClipList();

            // With no clips the method returns early, so even from 0 appends no global effects.
            if (clipList == null || clipList.size() == 0)
                return;

            // ArrayList.clone is shallow: the elements are the same MediaClipEntity objects, so
            // the effectDuration and gVideo* writes below land on the clips held in data.
            ArrayList<MediaClipEntity> clipListCopy = (ArrayList<MediaClipEntity>) clipList
                    .clone();

            int count = clipListCopy.size();

            for (int i = 0; i < count; i++) {
                MediaClipEntity mediaClip = clipListCopy.get(i);

                // Transition entries exist only between clips, from the second clip on. A
                // project-wide effect ID other than -1 overrides the clip's own, and the entry is
                // added only if the resulting ID is not -1.
                if (i > 0 && mediaClip.hasEffect) {
                    EffectEntity e = new EffectEntity();

                    if (data.getEffectID() != -1) {
                        e.effectID = data.getEffectID();
                    } else if (-1 != mediaClip.effectID) {
                        e.effectID = mediaClip.effectID;
                    }
                    if (-1 != e.effectID) {
                        e.clipEntity0 = clipListCopy.get(i - 1);
                        e.clipEntity1 = mediaClip;
                        e.effectType = EffectEntity.EFFECT_TYPE_LOCAL;

                        // An image transition takes its own time slot and moves nStartTime
                        // forward. A video transition overlaps the start of the clip, is capped at
                        // the clip duration and does not move nStartTime.
                        if (MediaType.Image == mediaClip.type) {
                            e.startTime = nStartTime;
                            nStartTime = nStartTime + mediaClip.effectDuration;
                            e.endTime = nStartTime;
                        } else {
                            e.startTime = nStartTime;
                            if (mediaClip.effectDuration > mediaClip.duration
                                    ) {
                                mediaClip.effectDuration = mediaClip.duration;
                            }

                            e.endTime = nStartTime + mediaClip.effectDuration;
                        }


                        mEffectList.add(e);
                        mediaClip.gVideoEffectStartTime = e.startTime;
                        mediaClip.gVideoEffectEndTime = e.endTime;

                    }

                }

                // Every clip also gets one entry with effectID 0 covering its own play span.
                EffectEntity e = new EffectEntity();
                e.effectID = 0;
                e.clipEntity0 = mediaClip;
                e.effectType = EffectEntity.EFFECT_TYPE_LOCAL;
                // Example with a 5 s video followed by a 3 s image with a 1 s transition: the
                // transition runs from 5 to 6 and the image from 6 to 9. If the second clip is a 3
                // s video instead, the transition runs from 5 to 6 and the clip entry from 6 to 8.
                if (MediaType.Image == mediaClip.type) {
                    e.startTime = nStartTime;
                } else {
                    // This shift depends only on hasEffect, not on whether a transition entry was
                    // actually added above.
                    if (i > 0 && mediaClip.hasEffect) {
                        e.startTime = nStartTime + mediaClip.effectDuration;
                    } else {
                        e.startTime = nStartTime;
                    }
                }

                nStartTime = nStartTime + mediaClip.duration;
                e.endTime = nStartTime;

                mEffectList.add(e);

                // A clip with an incoming transition starts its global span at the transition
                // start, e.g. 5 rather than 6 in the video example.
                if (mediaClip.gVideoEffectStartTime > 0) {
                    mediaClip.gVideoClipStartTime = mediaClip.gVideoEffectStartTime;
                } else {
                    mediaClip.gVideoClipStartTime = e.startTime;
                }
                mediaClip.gVideoClipEndTime = e.endTime;
            }
            // Image transitions lengthen the total and video transitions do not: 9 s against 8 s
            // in the examples above.
            data.setTotalDuration(nStartTime);
        }
        if (from == 0
                || 2 == from) {
            // Global effects go after all clip and transition entries.
            ArrayList<EffectEntity> mEffectList2 =
                    data.getGlobalEffectList();
            if (mEffectList2 != null && mEffectList2.size() > 0) {
                mEffectList.addAll(mEffectList2);
            }
        }

    }

    private void initData() {
        EdLog.logInfo("TestClass", "Init TestClass.initData()");
        // Skips the whole rebuild while the preview reports its init mutex state as true.
        if (preview.getMutexInitDataState() == true) {
            return;
        }
        // Existing lists are fetched and reused; a new list is created only where data has none
        // yet.
        ArrayList<MediaClipEntity> mediaClipList = data.getClipList();

        ArrayList<TextEntity2> textList = data.getTextList();

        ArrayList<EffectEntity> effectList0 = data.getEffectList();

        ArrayList<EffectEntity> effectList2 =
                data.getGlobalEffectList();

        ArrayList<LogoEntity> logoList = data.getLogoList();

        ArrayList<FxStickerEntity> stickerList = data.getStickerList();

        ArrayList<FxStickerEntity> sketchStickerList = data.getDrawStickerList();

        ArrayList<FxStickerEntity> drawStickerList2 = data.getThemeStickerList();

        ArrayList<MusicEntity> mMusicList = data.getMusicList();

        ArrayList<VoiceEntity> mVoiceList = data.getVoiceList();

        // 视频片段
        if (mediaClipList == null) {
            mediaClipList = new ArrayList<MediaClipEntity>();
        }
        // Clips must be stored before buildEffectTimeline runs, because the timeline reads them
        // back from data.
        loadClips(mediaClipList);
        data.setClipList(mediaClipList);

        // 全局效果
        if (effectList2 == null) {
            effectList2 = new ArrayList<EffectEntity>();
        }
        // The global effect list is emptied here, so the from-0 timeline build below appends no
        // global entries.
        clearEffects(effectList2);
        data.setGlobalEffectList(effectList2);

        // 时间线
        if (effectList0 == null) {
            effectList0 = new ArrayList<EffectEntity>();
        }
        buildEffectTimeline(effectList0, 0);
        data.setEffectList(effectList0);

        // 字幕
        if (textList == null) {
            textList = new ArrayList<TextEntity2>();
        }
        loadTexts(textList);
        data.setTextList(textList);

        // Logo片段
        if (logoList == null) {
            logoList = new ArrayList<LogoEntity>();
        }
        // Logo overlays are only cleared; nothing refills them.
        clearOverlays(logoList);
        data.setLogoList(logoList);

        // Sticker
        if (stickerList == null) {
            stickerList = new ArrayList<FxStickerEntity>();
        }
        // Types 5, 20 and 22 fill three separate sticker lists; type 21 is loaded only by
        // reloadStickerList.
        loadStickers(stickerList, 5);
        data.setStickerList(stickerList);

        //sketch
        if (sketchStickerList == null) {
            sketchStickerList = new ArrayList<FxStickerEntity>();
        }
        loadStickers(sketchStickerList, 20);
        data.setDrawStickerList(sketchStickerList);

        // Sticker
        if (drawStickerList2 == null) {
            drawStickerList2 = new ArrayList<FxStickerEntity>();
        }
        loadStickers(drawStickerList2, 22);
        data.setThemeStickerList(drawStickerList2);

        if (mMusicList == null) {
            mMusicList = new ArrayList<MusicEntity>();
        }
        loadSounds(mMusicList);
        data.setMusicList(mMusicList);

        if (mVoiceList == null) {
            mVoiceList = new ArrayList<VoiceEntity>();
        }
        loadVoiceClips(mVoiceList);
        data.setVoiceList(mVoiceList);

        // mediaDatabase must be non-null by this point, since this line and loadStickers use it
        // unchecked.
        data.setTitleEntity(mediaDatabase.getTitleEntity());

        // Square mode is on when either the flag is set or videoMode is 2; it is written to static
        // engine state.
        EngineState.squareMode = mediaDatabase.squareModeEnabled || mediaDatabase.videoMode == 2;
        // 双重保险，防止其他地方判断失误
        if (data.getTitleEntity() != null
                && data.getTitleEntity().getMove() != FxTitleEntity.Move.NONE) {
            EngineState.titleMoving = true;
        } else {
            EngineState.titleMoving = false;
        }

        // The exporter is handed data only after every list is in place; each update method
        // repeats this after its partial reload.
        VideoExporter.init(data, handler);

    }

    private void clearOverlays(ArrayList<LogoEntity> overlays) {
        if (overlays == null) {
            return;
        }

        overlays.clear();

    }

    /**
     * 字幕
     */
    private void loadTexts(ArrayList<TextEntity2> mTextList) {
        if (mTextList == null) {
            return;
        }
        // Cleared before the source is checked, so a missing or empty text list leaves the target
        // empty.
        mTextList.clear();

        ArrayList<TextEntity> textlist = mediaDatabase.getTextList();
        if (textlist == null || textlist.size() < 1) {
            return;
        }

        ArrayList<TextEntity> copyList = (ArrayList<TextEntity>) ClipUtils
                .deepCopy((Object) textlist);
        if (copyList.size() > 0) {
            for (int i = 0; i < copyList.size(); i++) {
                TextEntity findText = copyList.get(i);
                TextEntity2 textEntity = new TextEntity2();

                textEntity.content = findText.title;
                // color is used as an index into ColorTable.textColors and must be within its
                // range.
                textEntity.textColor = ColorTable.textColors[findText.color];
                textEntity.textFontType = findText.font_type;
                // textSize and scale stay at 1; the view-dependent size goes into textFontSize
                // below.
                textEntity.textSize = 1f;

                textEntity.textRotation = Math.round(findText.rotate_rest);
                textEntity.scale = 1f;

                int currentModifyViewWidth = preview.getWidth();
                int currentModifyViewHeight = preview.getHeight();
                float currentModifyViewPosX = preview.getX();
                float currentModifyViewPosY = preview.getY();
                // 第一次打开编辑字幕页面时设置初始值
                if (findText.textModifyViewWidth == 0) {
                    findText.textModifyViewWidth = currentModifyViewWidth;
                    findText.textModifyViewHeight = currentModifyViewHeight;
                    findText.textModifyViewPosX = currentModifyViewPosX;
                    findText.textModifyViewPosY = currentModifyViewPosY;
                }
                // 计算缩放比
                float scaleWidthRatio = currentModifyViewWidth * 1.0f / findText.textModifyViewWidth;
                float scaleHeightRatio = currentModifyViewHeight * 1.0f / findText.textModifyViewHeight;
                // 位置偏移比
                float offsetWidthRatio = findText.offset_x / findText.textModifyViewWidth;
                float offsetHeightRatio = findText.offset_y / findText.textModifyViewHeight;
                //计算水平竖直缩放比的较小值，根据较小值进行等比缩放
                float scaleMinRatio = Math.min(scaleWidthRatio, scaleHeightRatio);
                textEntity.textPosX = currentModifyViewWidth * offsetWidthRatio;
                textEntity.textPosY = currentModifyViewHeight * offsetHeightRatio;
                textEntity.textFontSize = scaleMinRatio * findText.size;

                // Text times are copied as they are, without the division by 1000 applied to clips
                // and sounds.
                textEntity.startTime = findText.startTime;
                textEntity.endTime = findText.endTime;
                EdLog.logInfo("xxw1", "findText.start_time:" + findText.startTime + " | " + findText.endTime);
                mTextList.add(textEntity);
            }
        }
    }

    private void loadClips(ArrayList<MediaClipEntity> mediaClipList) {
        // Returns without clearing when the target or the source is null.
        if (mediaClipList == null || mediaDatabase == null) {
            return;
        }

        ArrayList<MediaClip> clipArray = mediaDatabase.getClipArray();
        if (clipArray == null) {
            return;
        }

        mediaClipList.clear();

        int count = clipArray.size();

        for (int i = 0; i < count; i++) {
            MediaClipEntity mediaClipEntity = new MediaClipEntity();
            MediaClip mediaClip = clipArray.get(i);
            int effectid = mediaClip.fxTransEntityNew.transId;
            if (mediaClip.mediaType == VideoEditData.IMAGE_TYPE) {
                mediaClipEntity.type = MediaType.Image;

                if (mediaClip.fxAnimationEntity != null) {
                    mediaClipEntity.animationFormat = mediaClip.fxAnimationEntity.AnimationIndex;
                }

            } else {
                mediaClipEntity.type = MediaType.Video;
            }

            mediaClipEntity.path = mediaClip.path;

            // A negative start is clamped to 0 and a negative end becomes the full duration; both
            // are written back into the database clip.
            if (mediaClip.startTime < 0)
                mediaClip.startTime = 0;
            if (mediaClip.endTime < 0)
                mediaClip.endTime = mediaClip.duration;
            // Mode 2 takes the temporary trim values, so changing the mode needs a reload to take
            // effect.
            if (mode == 2) {
                mediaClipEntity.trimStartTime = mediaClip.trimTempstartTime / 1000f;
                mediaClipEntity.trimEndTime = mediaClip.trimTempendTime / 1000f;
            } else {
                mediaClipEntity.trimStartTime = mediaClip.startTime / 1000f;
                mediaClipEntity.trimEndTime = mediaClip.endTime / 1000f;
            }

            // Duration is the trimmed span when the span is positive, e.g. 1000 to 4000 ms gives
            // 3.0. Otherwise the whole clip duration in seconds is used.
            if (mediaClipEntity.trimEndTime > mediaClipEntity.trimStartTime) {
                mediaClipEntity.duration = mediaClipEntity.trimEndTime
                        - mediaClipEntity.trimStartTime;
            } else {
                mediaClipEntity.duration = mediaClip.duration / 1000f;
            }

            // effectDuration is copied without the division by 1000 applied to the trim times.
            mediaClipEntity.effectDuration = mediaClip.fxTransEntityNew.duration;

            mediaClipEntity.effectID = mediaClip.fxTransEntityNew.transId;
            // Both branches test the same transId, so hasEffect is true exactly when transId is
            // not -1, including for the first clip. buildEffectTimeline ignores the first clip's
            // transition through its i > 0 check.
            if (i != 0 && mediaClipEntity.effectID != -1) {
                mediaClipEntity.hasEffect = true;// 有介入效果
                int effectid_now = mediaClipEntity.effectID;
            } else if (effectid != -1) {
                mediaClipEntity.effectID = effectid;
                mediaClipEntity.hasEffect = true;
            } else {
                mediaClipEntity.hasEffect = false;
            }

            mediaClipEntity.fiterEffectID = mediaClip.fxFilterEntity.filterId;
            if (mediaClipEntity.fiterEffectID == -1) {
                mediaClipEntity.hasFiterEffect = false;
            } else {
                mediaClipEntity.hasFiterEffect = true;
            }

            if (mediaClipEntity.type == MediaType.Image) {
                // Image size is divided, using integer division, by the sample size that
                // MediaPreviewPlayer computes from the real dimensions, e.g. 4000x3000 with a
                // sample size of 2 gives 2000x1500. Videos keep their real size.
                int inSampleSize = MediaPreviewPlayer.calculateSampleSize(mediaClip.getWidthReal(), mediaClip.getHeightReal());

                mediaClipEntity.width = mediaClip.getWidthReal() / inSampleSize;
                mediaClipEntity.height = mediaClip.getHeightReal() / inSampleSize;
                mediaClipEntity.topleftXLoc = mediaClip.topleftXLoc;
                mediaClipEntity.topleftYLoc = mediaClip.topleftYLoc;
                mediaClipEntity.adjustWidth = mediaClip.adjustWidth;
                mediaClipEntity.adjustHeight = mediaClip.adjustHeight;
                mediaClipEntity.picWidth = mediaClip.picWidth;
                mediaClipEntity.picHeight = mediaClip.picHeight;
                // Not reduced modulo 360: video_rotate 90 with lastRotation 90 gives 360.
                mediaClipEntity.rotationNew = mediaClip.video_rotate + (360 - mediaClip.lastRotation);
                EdLog.logInfo("MediaPin", "pic mediaClip.topleftXLoc=" + mediaClip.topleftXLoc + "mediaClip.topleftYLoc=" + mediaClip.topleftYLoc
                        + "adjustWidth=" + mediaClip.adjustWidth + "adjustHeight=" + mediaClip.adjustHeight
                        + "mediaClipEntity.rotationNew = " + mediaClipEntity.rotationNew);

            } else {
                mediaClipEntity.width = mediaClip.getWidthReal();
                mediaClipEntity.height = mediaClip.getHeightReal();

                mediaClipEntity.topleftXLoc = mediaClip.topleftXLoc;
                mediaClipEntity.topleftYLoc = mediaClip.topleftYLoc;
                mediaClipEntity.adjustWidth = mediaClip.adjustWidth;
                mediaClipEntity.adjustHeight = mediaClip.adjustHeight;
                mediaClipEntity.picWidth = mediaClip.getWidthReal();
                mediaClipEntity.picHeight = mediaClip.getHeightReal();

                mediaClipEntity.rotationNew = mediaClip.video_rotate + (360 - mediaClip.lastRotation);
                mediaClipEntity.video_rotation = mediaClip.video_rotate;

                EdLog.logInfo("MediaPin", "video mediaClip.topleftXLoc=" + mediaClip.topleftXLoc + "mediaClip.topleftYLoc=" + mediaClip.topleftYLoc
                        + "adjustWidth=" + mediaClip.adjustWidth + "adjustHeight=" + mediaClip.adjustHeight
                        + "mediaClipEntity.rotationNew = " + mediaClipEntity.rotationNew + "mediaClipEntity.video_rotation = " + mediaClipEntity.video_rotation);
            }
            // rotation and userRotation both take video_rotate, and the user-change flag is copied
            // from rotate_changed.
            mediaClipEntity.rotation = mediaClip.video_rotate;
            // 重置用户旋转标记
            mediaClipEntity.userChangeRotation = mediaClip.rotate_changed;
            mediaClipEntity.userRotation = mediaClip.video_rotate;

            mediaClipList.add(mediaClipEntity);
        }
    }

    private void clearEffects(ArrayList<EffectEntity> effectList2) {
        if (effectList2 == null) {
            return;
        }

        effectList2.clear();
    }

    /**
     * Returns the global start that buildEffectTimeline stored on the clip. An invalid index or an
     * empty timeline returns 0, which cannot be told apart from the first clip.
     */
    public float getClipStartTime(int index) {
        if (index < 0 || data == null) { //An invalid clip index located
            return 0;
        }

        ArrayList<MediaClipEntity> mediaClipList =
                data.getClipList();
        if (mediaClipList == null) { //No clips on current timeline
            return 0;
        }

        // The selection flags change whenever the clip list exists, even if the index then turns
        // out to be out of range.
        isSelectMediaClip = false;
        isSelectClip = true;
        if (index < mediaClipList.size()) {
            MediaClipEntity mediaClipEntity = mediaClipList.get(index);
            return mediaClipEntity.gVideoClipStartTime;
        } else {
            return 0;
        }
    }

    /**
     * 根据时间查找对应轨道片段
     *
     * @param time
     * @return
     */
    public int getMediaClipIndexByTime(float time) {
        // 0 is also the fallback for a negative time, missing data or a time past the last clip.
        int index = 0;

        if (time < 0) {
            return index;
        }

        if (data == null) {
            return index;
        }

        ArrayList<MediaClipEntity> mediaClipList = data.getClipList();
        if (mediaClipList == null) {
            return index;
        }

        int size = mediaClipList.size();
        EdLog.logInfo("TestClass", "TestClass.getMediaClipIndexByTime time:" + time + " size:" + size);

        float start = 0;
        float end = start;
        for (int index2 = 0; index2 < size; index2++) {
            MediaClipEntity mediaClipEntity = mediaClipList.get(index2);

            // 图片转场时长计入片段结束时间，起点比较仍用原起点
            float clipStart = start;
            if (index2 > 0 && mediaClipEntity.hasEffect) {
                if (MediaType.Image == mediaClipEntity.type) {
                    clipStart += mediaClipEntity.effectDuration;
                }
            }
            end = clipStart + mediaClipEntity.duration;

            if (time >= start && time < end) {
                return index2;
            }
            start = end;
        }

        return index;
    }

    public FxMediaDatabase getFxMediaDatabase() {

        EdLog.logInfo("TestClass", "Init TestClass.getFxMediaDatabase entry");
        if (data == null) {
            data = new FxMediaDatabase();
        }

        // initData runs here only when a MediaDatabase is set and the clip list does not exist
        // yet, which is the case until initData has completed.
        if (mediaDatabase != null && data.getClipList() == null) {
            EdLog.logInfo("TestClass", "Init TestClass.getFxMediaDatabase ");
            initData();
        }
        return data;
    }

    /**
     * 删除视频片段
     */
    public void removeClip(int index, boolean effectChange) {
        if (data == null) {
            return;
        }
        ArrayList<MediaClipEntity> mediaClipList = data.getClipList();

        if (mediaClipList == null) {
            return;
        }
        int count2 = mediaClipList.size();

        // An out-of-range index is ignored without any change.
        if (!(index >= 0 && index < count2)) {
            return;
        }

        mediaClipList.remove(index);
        // With effectChange false, neither the timeline nor the preview is refreshed. Type 1
        // rebuilds only the clip and transition entries, so global effects are not appended again.
        refreshEffects(effectChange, 1);
    }

    public void setMediaDatabase(MediaDatabase mediaDatabase2) {
        EdLog.logInfo("TestClass", "Init TestClass.initData(MediaDatabase)");
        this.mediaDatabase = mediaDatabase2;

        if (this.data == null) {
            this.data = new FxMediaDatabase();
        }

        // Always rebuilds everything from the new database, unless the preview's init mutex is
        // set.
        initData();
    }

    public void setSelectClipState(boolean isSelectClip) {
        EdLog.logInfo("TestClass", "TestClass.setSelectClipState this.isSelectClip:" + this.isSelectClip + " isSelectClip:" + isSelectClip);
        this.isSelectClip = isSelectClip;
    }

    public void resetData(boolean reloadClip, int type) {
        EdLog.logInfo("TestClass", "Init TestClass.resetData refresh:" + reloadClip + " type:"
                + type);
        // Passes the whole engine database to the preview. Callers in this class use type 0 after
        // a timeline rebuild, 1 for texts, 4 for stickers, 5 for sounds and 6 for sketch stickers.
        preview.resetMediaList(data, reloadClip, type);
    }

    public float getDisplayClipStartTime(int index) {
        // The delegated call clears isSelectMediaClip, so the next call takes the direct lookup
        // below, which leaves the flags untouched.
        if (isSelectMediaClip == true) {
            return getClipStartTime(index);
        }
        if (index < 0 || data == null) { //An invalid clip index located
            return 0;
        }

        ArrayList<MediaClipEntity> mediaClipList =
                data.getClipList();
        if (mediaClipList == null) { //No clips on current timeline
            return 0;
        }

        if (index < mediaClipList.size()) {
            MediaClipEntity mediaClipEntity = mediaClipList.get(index);
            return mediaClipEntity.gVideoClipStartTime;
        } else {
            return 0;
        }
    }

    /**
     * Fills the watermark list from type 21 and uses data without a null check. Unlike the update
     * methods, it neither resets the preview nor re-initialises VideoExporter.
     */
    public void reloadStickerList() {
        // stickerlist
        ArrayList<FxStickerEntity> stickerList = data.getWaterMarkStickerList();
        if (stickerList == null) {
            stickerList = new ArrayList<FxStickerEntity>();
        }
        loadStickers(stickerList, 21);
        data.setWaterMarkStickerList(stickerList);
    }

    public void updateTextDatabase(MediaDatabase mediaDatabase2) {
        if (data != null) {
            // The whole database reference is replaced, so later loads of any kind read the new
            // one, although only texts are reloaded here.
            mediaDatabase = mediaDatabase2;
            // 字幕
            ArrayList<TextEntity2> textList = data.getTextList();
            if (textList == null) {
                textList = new ArrayList<TextEntity2>();
            }
            loadTexts(textList);
            data.setTextList(textList);
            resetData(true, 1);
            VideoExporter.init(data, handler);
        }
    }

    public void setSelectMediaClipState(boolean isSelectMediaClip) {
        EdLog.logInfo("TestClass", "TestClass.setSelectMediaClipState this.isSelectMediaClip:" + this.isSelectMediaClip + " isSelectMediaClip:" + isSelectMediaClip);
        this.isSelectMediaClip = isSelectMediaClip;
    }

    public void refreshEffects(boolean effectChange, int type) {
        // type is passed on as the timeline's from argument, so 1 skips global effects and 2
        // appends only them.
        if (effectChange) {
            // 刷新时间线
            buildEffectTimeline(data.getEffectList(), type);
            resetData(true, 0);
        }
    }

    public void setMode(int mode) {
        // Takes effect on the next loadClips only; nothing is reloaded here.
        this.mode = mode;
    }

    public void updateStickers(MediaDatabase mediaDatabase2) {
        if (data != null) {
            mediaDatabase = mediaDatabase2;
            // Sticker
            ArrayList<FxStickerEntity> stickerList = data.getStickerList();
            if (stickerList == null) {
                stickerList = new ArrayList<FxStickerEntity>();
            }
            // Only type-5 stickers are reloaded; theme stickers of type 22 are loaded only by
            // initData.
            loadStickers(stickerList, 5);
            data.setStickerList(stickerList);
            resetData(true, 4);
            VideoExporter.init(data, handler);
        }
    }

    public void updateSecondaryStickers(MediaDatabase mediaDatabase2) {
        if (data != null) {
            mediaDatabase = mediaDatabase2;
            // stickerlist
            ArrayList<FxStickerEntity> sketchStickerList = data.getDrawStickerList();
            if (sketchStickerList == null) {
                sketchStickerList = new ArrayList<FxStickerEntity>();
            }
            // Reloads type 20 into the draw sticker list and tells the preview with reset type 6.
            loadStickers(sketchStickerList, 20);
            data.setDrawStickerList(sketchStickerList);
            resetData(true, 6);
            VideoExporter.init(data, handler);
        }
    }

    public void updateSoundDatabase(MediaDatabase mediaDatabase2) {
        if (data != null) {
            mediaDatabase = mediaDatabase2;
            // 配乐、配音
            ArrayList<MusicEntity> mMusicList = data.getMusicList();
            ArrayList<VoiceEntity> mVoiceList = data.getVoiceList();
            if (mMusicList == null) {
                mMusicList = new ArrayList<MusicEntity>();
            }
            // Music and voice are both reloaded before a single preview reset.
            loadSounds(mMusicList);
            data.setMusicList(mMusicList);
            if (mVoiceList == null) {
                mVoiceList = new ArrayList<VoiceEntity>();
            }
            loadVoiceClips(mVoiceList);
            data.setVoiceList(mVoiceList);
            resetData(true, 5);
            VideoExporter.init(data, handler);
        }
    }
}
