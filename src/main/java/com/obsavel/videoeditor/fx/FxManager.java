/*
 * Maps between several numeric ID schemes for tracks, effects and slots, hands out cached effect
 * objects, builds theme title settings, and produces shuffled orderings for automatic effect and
 * transition assignment. All state is static. getEffect creates each effect lazily into its own
 * field on first request and returns that same instance afterwards. reset drops every cached
 * instance, releasing the text sticker, sticker and sized particle effects first, and init also
 * reinitializes the preview player and FX environment. The size-dependent effects read width and
 * height only when they are created, so setSize should run before their first getEffect call, and
 * later size changes reach them only after reset.
 */
package com.obsavel.videoeditor.fx;

import android.content.Context;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.activity.EditorActivity;
import com.obsavel.videoeditor.util2.TimeUtil;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util.FileUtils;

import hl.productor.fxlib.EffectBase;
import hl.productor.fxlib.EffectLoader;
import hl.productor.fxlib.FxEnvironment;
import hl.productor.fxlib.MediaPreviewPlayer;
import hl.productor.fxlib.sticker.BasicEffect;
import hl.productor.fxlib.sticker.BlurEffect;
import hl.productor.fxlib.sticker.BlurTransition;
import hl.productor.fxlib.sticker.FxItem10Effect;
import hl.productor.fxlib.sticker.FxItem11Effect;
import hl.productor.fxlib.sticker.FxItem12Effect;
import hl.productor.fxlib.sticker.FxItem13Effect;
import hl.productor.fxlib.sticker.FxItem14Effect;
import hl.productor.fxlib.sticker.FxItem15Effect;
import hl.productor.fxlib.sticker.FxItem16Effect;
import hl.productor.fxlib.sticker.FxItem17Effect;
import hl.productor.fxlib.sticker.FxItem18Effect;
import hl.productor.fxlib.sticker.FxItem19Effect;
import hl.productor.fxlib.sticker.FxItem23Effect;
import hl.productor.fxlib.sticker.FxItem24Effect;
import hl.productor.fxlib.sticker.FxItem25Effect;
import hl.productor.fxlib.sticker.FxItem26Effect;
import hl.productor.fxlib.sticker.FxItem27Effect;
import hl.productor.fxlib.sticker.FxItem28Effect;
import hl.productor.fxlib.sticker.FxItem29Effect;
import hl.productor.fxlib.sticker.FxItem2Effect;
import hl.productor.fxlib.sticker.FxItem6Effect;
import hl.productor.fxlib.sticker.FxItem7Effect;
import hl.productor.fxlib.sticker.FxItem8Effect;
import hl.productor.fxlib.sticker.FxItem9Effect;
import hl.productor.fxlib.sticker.GlEffect;
import hl.productor.fxlib.sticker.HeaderEffect;
import hl.productor.fxlib.sticker.MaskEffect;
import hl.productor.fxlib.sticker.MirrorEffect;
import hl.productor.fxlib.sticker.OverlayEffect;
import hl.productor.fxlib.sticker.ParticleEffect;
import hl.productor.fxlib.sticker.ParticleTransition;
import hl.productor.fxlib.sticker.RawEffect;
import hl.productor.fxlib.sticker.StickerEffect;
import hl.productor.fxlib.sticker.TextSticker;
import hl.productor.render.VideoPreviewView;

import java.io.File;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.dradelor.videoeditor.database.FxTitleEntity;

/** 特效,主题管理 */
public class FxManager {

    /**
     * Cached effect instances, one field per getEffect item, each created on the first request for
     * that item and shared by every later caller until reset sets it back to null.
     */
    static BasicEffect basicEffect = null;
    static FxItem2Effect fxItem2Effect = null;
    static MirrorEffect mirrorEffect = null;

    static BlurEffect blurEffect = null;

    static TextSticker textStickerEffect = null;

    static StickerEffect stickerEffect = null;

    static FxItem6Effect fxItem6Effect = null;
    static FxItem7Effect fxItem7Effect = null;
    static FxItem8Effect fxItem8Effect = null;
    static FxItem9Effect fxItem9Effect = null;

    static FxItem10Effect fxItem10Effect = null;
    static FxItem11Effect fxItem11Effect = null;
    static FxItem12Effect fxItem12Effect = null;
    static FxItem13Effect fxItem13Effect = null;
    static FxItem14Effect fxItem14Effect = null;
    static FxItem15Effect fxItem15Effect = null;
    static FxItem16Effect fxItem16Effect = null;
    static FxItem17Effect fxItem17Effect = null;
    static FxItem18Effect fxItem18Effect = null;
    static FxItem19Effect fxItem19Effect = null;

    /**
     * Created with the view size like the sticker effects, and released explicitly in reset before
     * being dropped.
     */
    static ParticleEffect sizedParticleEffect = null;

    static FxItem23Effect fxItem23Effect = null;
    static FxItem24Effect fxItem24Effect = null;
    static FxItem25Effect fxItem25Effect = null;
    static FxItem26Effect fxItem26Effect = null;
    static FxItem27Effect fxItem27Effect = null;
    static FxItem28Effect fxItem28Effect = null;
    static FxItem29Effect fxItem29Effect = null;

    /**
     * Built with width and height on first use, so its size is fixed until reset clears it.
     */
    static BlurTransition blurTransitionEffect = null;

    static RawEffect reservedFilterEffect = null;

    /**
     * Effects read from raw resources through effectLoader instead of being constructed directly;
     * each keeps the first loaded instance.
     */
    static RawEffect retroEffect = null;
    static RawEffect sepiaEffect = null;
    static RawEffect sketchEffect = null;
    static RawEffect georgiaEffect = null;
    static RawEffect polaroidEffect = null;
    static RawEffect saharaEffect = null;
    static RawEffect billboardEffect = null;

    static HeaderEffect headerEffect = null;
    static RawEffect reservedTransitionEffect = null;

    /**
     * Items 2004 and 2005 both load the shanbai resource but store it in separate fields, so they
     * hold two distinct loaded instances; likewise 2008 and 2011 for flashblack.
     */
    static RawEffect shanbaiEffect = null;
    static RawEffect shanbaiEffectAlt = null;
    static RawEffect flashBlackEffectAlt = null;
    static RawEffect slideLrEffect = null;
    static RawEffect zoomInEffect = null;
    static RawEffect flashBlackEffect = null;
    static RawEffect slideRlEffect = null;
    static RawEffect dissolveEffect = null;

    /**
     * Returned for item 2012.
     */
    static ParticleTransition particleEffect = null;
    /**
     * Shared by items 2003 and 2013, so both return the same object once either has created it.
     */
    static OverlayEffect overlayEffect = null;

    static MaskEffect maskEffect = null;

    static GlEffect glEffect = null;

    /**
     * Created on the first getEffect call and not cleared by reset, so later loads reuse the same
     * loader.
     */
    static EffectLoader effectLoader = null;

    /**
     * Maps a track ID to a program track index in 1..15, covering fifteen IDs; toTrackId is its
     * exact inverse, for example 23 gives 4 and toTrackId(4) gives 23. Any ID not listed,
     * including 27, 12 or 13, returns 0.
     */
    public static int toTrackIndex(int trackId) {
        int progTrackIndex = 0;
        switch (trackId) {
            case 23:
                progTrackIndex = 4;
                break;
            case 24:
                progTrackIndex = 1;
                break;
            case 25:
                progTrackIndex = 2;
                break;
            case 26:
                progTrackIndex = 3;
                break;
            case 28:
                progTrackIndex = 5;
                break;
            case 14:
                progTrackIndex = 6;
                break;
            case 17:
                progTrackIndex = 7;
                break;
            case 15:
                progTrackIndex = 8;
                break;
            case 16:
                progTrackIndex = 9;
                break;
            case 10:
                progTrackIndex = 10;
                break;
            case 8:
                progTrackIndex = 11;
                break;
            case 9:
                progTrackIndex = 12;
                break;
            case 11:
                progTrackIndex = 13;
                break;
            case 6:
                progTrackIndex = 14;
                break;
            case 7:
                progTrackIndex = 15;
                break;
        }
        return progTrackIndex;
    }

    /**
     * Inverse of toTrackIndex for indexes 1..15, for example 6 gives 14 and toTrackIndex(14) gives
     * 6. Any other index, including 0, returns -1, so callers must check for -1 before using the
     * result as a track ID.
     */
    public static int toTrackId(int progTrackIndex) {
        int trackId = -1;
        switch (progTrackIndex) {
            case 1:
                trackId = 24;
                break;
            case 2:
                trackId = 25;
                break;
            case 3:
                trackId = 26;
                break;
            case 4:
                trackId = 23;
                break;
            case 5:
                trackId = 28;
                break;
            case 6:
                trackId = 14;
                break;
            case 7:
                trackId = 17;
                break;
            case 8:
                trackId = 15;
                break;
            case 9:
                trackId = 16;
                break;
            case 10:
                trackId = 10;
                break;
            case 11:
                trackId = 8;
                break;
            case 12:
                trackId = 9;
                break;
            case 13:
                trackId = 11;
                break;
            case 14:
                trackId = 6;
                break;
            case 15:
                trackId = 7;
                break;
        }
        return trackId;
    }

    /**
     * Maps a program effect number 1..9 to an effect ID that getEffect understands; toSlotIndex
     * undoes it, for example 3 gives 2012 and toSlotIndex(2012) gives 3. Numbers outside 1..9
     * return -1, which getEffect sends to its default branch.
     */
    public static int toFxId(int progFxId) {
        int fxId = -1;
        switch (progFxId) {
            case 1:
                fxId = 2014;
                break;
            case 2:
                fxId = 2015;
                break;
            case 3:
                fxId = 2012;
                break;
            case 4:
                fxId = 2003;
                break;
            case 5:
                fxId = 2010;
                break;
            case 6:
                fxId = 2007;
                break;
            case 7:
                fxId = 2009;
                break;
            case 8:
                fxId = 2005;
                break;
            case 9:
                fxId = 2011;
                break;
        }
        return fxId;
    }

    /**
     * Inverse of toFxId over the nine IDs it produces, returning a slot from 1 to 9; any other ID
     * returns 0. generateOrder calls it with 2007 to find the slot it must skip, which is 6.
     */
    public static int toSlotIndex(int fxid) {
        int slot = 0;
        switch (fxid) {
            case 2003:
                slot = 4;
                break;
            case 2005:
                slot = 8;
                break;
            case 2007:
                slot = 6;
                break;
            case 2009:
                slot = 7;
                break;
            case 2010:
                slot = 5;
                break;
            case 2011:
                slot = 9;
                break;
            case 2012:
                slot = 3;
                break;
            case 2014:
                slot = 1;
                break;
            case 2015:
                slot = 2;
                break;
            default:
                break;
        }
        return slot;
    }

    /**
     * Sorts an effect ID into a code: 4 gives 4, 5 gives 3, 20 gives 5, 21 gives 6, 22 gives 7,
     * and every ID in the long case list below gives 0.
     */
    public static int toEffectCode(int fxId) {
        // Starts at 1, so any ID not listed, such as 12, 13 or 2001, returns 1.
        int trackIndex = 1;
        switch (fxId) {
            case 4:
                trackIndex = 4;
                break;
            case 5:
                trackIndex = 3;
                break;
            case 20:
                trackIndex = 5;
                break;
            case 21:
                trackIndex = 6;
                break;
            case 22:
                trackIndex = 7;
                break;
            case 16:
            case 17:
            case 8:
            case 19:
            case 2:
            case 9:
            case 10:
            case 11:
            case 6:
            case 7:
            case 15:
            case 1:
            case 3:
            case 14:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 18:
            case 23:
                trackIndex = 0;
                break;
            default:
                break;
        }
        return trackIndex;
    }

    /**
     * @param isSquare 设定是否支持1:1比例
     */
    public static FxTitleEntity createTitle(int item, Boolean isSquare, boolean isNoRouse) {
        FxTitleEntity fxTitle;
        // With isNoRouse false the entity comes from FxTitleEntity.getFxTitleEntityInstance();
        // with it true a fresh entity is built with new.
        if (!isNoRouse) {
            fxTitle = FxTitleEntity.getFxTitleEntityInstance();
        } else {
            fxTitle = new FxTitleEntity();
        }
        // These four fields are written before branching. Items 0 and 1 keep themeFilePath null
        // and foldSize 0, and only the theme branch fills them from config.json.
        fxTitle.index = item;
        fxTitle.foldSize = 0;
        fxTitle.musicConfig = null;
        fxTitle.themeFilePath = null;

        switch (item) {
            case 0:
                fxTitle.setMove(FxTitleEntity.Move.NONE);
                fxTitle.setTrans(FxTitleEntity.Trans.NONE);
                fxTitle.setFilter(FxTitleEntity.Filter.NONE);
                break;
            case 1:
                // isSquare is a Boolean unboxed here, so a null value throws NullPointerException
                // for item 1. The other items never read it.
                if (isSquare) {
                    fxTitle.setMove(FxTitleEntity.Move.RANDOM);
                } else {
                    fxTitle.setMove(FxTitleEntity.Move.RANDOM_NOT_SQUARE);
                }
                fxTitle.setTrans(FxTitleEntity.Trans.FADE);
                fxTitle.setFilter(FxTitleEntity.Filter.NONE);
                fxTitle.musicConfig = "music_i_remember_that_day.aac";
                break;
            default:
                // Every item from 2 upward lands here. Items 2 to 10 append their own theme
                // folder. Any larger item keeps the bare theme directory and reads config.json
                // from there.
                String filePath = PathUtils.getThemeDir();
                fxTitle.setMove(FxTitleEntity.Move.RANDOM_NOT_SQUARE);
                fxTitle.setTrans(FxTitleEntity.Trans.SHANBAI);
                fxTitle.setFilter(FxTitleEntity.Filter.NONE);

                switch (item) {
                    case 2:
                        filePath += "strawberry/";
                        break;
                    case 3:
                        filePath += "nature/";
                        break;
                    case 4:
                        filePath += "bearlove/";
                        break;
                    case 5:
                        filePath += "purelove/";
                        break;
                    case 6:
                        filePath += "baby/";
                        break;
                    case 7:
                        filePath += "birthday/";
                        break;
                    case 8:
                        filePath += "declare/";
                        break;
                    case 9:
                        filePath += "cinema/";
                        break;
                    case 10:
                        filePath += "starrysky/";
                        break;
                }

                try {
                    // If readFileToString returns null, the whole block is skipped and the title
                    // keeps the move, trans and filter set above, with themeFilePath left null.
                    String content = FileUtils.readFileToString(filePath + "config.json");
                    String sCount = "";
                    if (null != content) {
                        JSONObject json = new JSONObject(content);
                        JSONArray sizefold = json.getJSONArray("sizefold");
                        String[] s = new String[sizefold.length()];
                        float fold[] = new float[sizefold.length()];
                        // The editor view's aspect ratio, compared against each "w:h" entry of
                        // sizefold. A view of 720 by 1280 gives 0.5625.
                        float factWH = ((float) EditorActivity.viewWidth / (float) EditorActivity.viewHeight);
                        for (int i = 0; i < s.length; i++) {
                            s[i] = sizefold.getString(i);
                            int index = s[i].indexOf(":");
                            // Each entry must contain ':'. Without it, indexOf returns -1 and
                            // substring throws, which the catch below absorbs. For example, "9:16"
                            // gives 0.5625.
                            fold[i] = Float.parseFloat(s[i].substring(0, index)) / Float.parseFloat(s[i].substring(index + 1, s[i].length()));
                            // An exact float match selects this entry. With sizefold
                            // ["9:16","1:1","16:9"] and a 720x1280 view, entry 0 matches and
                            // foldSize becomes 9.
                            if (factWH == fold[i]) {
                                sCount = s[i].substring(0, s[i].indexOf(":"));
                                fxTitle.foldSize = Integer.valueOf(sCount);
                                break;
                            } else {
                                // Otherwise the previous entry wins once the view ratio is at or
                                // below the midpoint of this and the previous ratio. For an
                                // 800x1000 view (0.8) with the list above, i=1 gives a midpoint of
                                // 0.78125 and is not chosen. At i=2 the midpoint is about 1.389,
                                // so "1:1" is chosen and foldSize is 1.
                                if (i > 0 && factWH <= (fold[i] + fold[i - 1]) / 2) {
                                    sCount = s[i - 1].substring(0, s[i - 1].indexOf(":"));
                                    fxTitle.foldSize = Integer.valueOf(sCount);
                                    break;
                                }
                            }
                        }
                        // When no entry was chosen, both foldSize and sCount fall back to 16. The
                        // folder and JSON key below then use "16".
                        if (fxTitle.foldSize == 0) {
                            fxTitle.foldSize = Integer.valueOf(sCount = "16");
                        }

                        // sCount picks both the size subfolder and the JSON key, so config.json
                        // needs a "size<N>" object for whichever N was chosen.
                        fxTitle.themeFilePath = filePath + sCount + File.separator;
                        // A missing size object or picSequence array throws JSONException. The
                        // title then keeps themeFilePath set but picSequence, musicConfig and
                        // particle unchanged from before this call.
                        JSONObject asso = json.getJSONObject("size" + sCount);
                        JSONArray asset = asso.getJSONArray("picSequence");
                        String sequences[] = new String[asset.length()];
                        for (int ii = 0; ii < asset.length(); ii++) {
                            sequences[ii] = asset.getString(ii);
                        }
                        fxTitle.picSequence = sequences;

                        // getString throws if musicConfig or particle is absent, so both keys are
                        // required in every theme config.
                        fxTitle.musicConfig = json.getString("musicConfig");
                        fxTitle.particle = json.getString("particle");
                        // A non-empty particle name is made relative to the theme folder. An empty
                        // string is stored as is.
                        if (!fxTitle.particle.equals("")) {
                            fxTitle.particle = filePath + fxTitle.particle;
                        }
                    }
                } catch (Exception e) {
                    // Any parse or I/O failure is only printed. The method still returns the
                    // partly filled title rather than null.
                    e.printStackTrace();
                }
                break;
        }
        return fxTitle;
    }

    /** 根据fxItem项目获取指定的特效 */
    public static EffectBase getEffect(Context context, int fxItem) {
        // The result starts as basicEffect, so an unknown item returns the current basicEffect.
        // That can be null if item 0 was never requested since the last reset.
        EffectBase effect = basicEffect;
        if (effectLoader == null)
        {
            effectLoader = new EffectLoader();
        }

        // Each branch creates its effect only when its field is null, then returns the cached
        // field. Repeated calls with the same item yield the same object.
        switch (fxItem) {
            case 0:
                if (basicEffect == null) {
                    basicEffect = new BasicEffect();
                }
                effect = basicEffect;
                break;
            case 1:
                if (blurEffect == null) {
                    blurEffect = new BlurEffect();
                }
                effect = blurEffect;
                break;
            case 2:
                if (fxItem2Effect == null) {
                    fxItem2Effect = new FxItem2Effect();
                }
                effect = fxItem2Effect;
                break;
            case 3:
                if (mirrorEffect == null) {
                    mirrorEffect = new MirrorEffect();
                }
                effect = mirrorEffect;
                break;
            case 20:
            // Items 20 and 5 share one StickerEffect.
            case 5:
                if (stickerEffect == null) {
                    // 当屏幕大小未设置或设置错误时，使用output设置
                    if (width < 1 || height < 1) {
                        // The fallback is written back into the static width and height fields, so
                        // later size-dependent effects built before setSize also use the output
                        // size.
                        width = VideoPreviewView.outputWidth;
                        height = VideoPreviewView.outputHeight;
                    }
                    // Size is captured only at construction; later setSize calls do not resize
                    // this instance until reset lets it be rebuilt.
                    stickerEffect = new StickerEffect(width, height);
                }

                effect = stickerEffect; // 取得的是这个特效
                break;
            case 4:
                if (textStickerEffect == null) {
                    // 当屏幕大小未设置或设置错误时，使用output设置
                    if (width < 1 || height < 1) {
                        width = VideoPreviewView.outputWidth;
                        height = VideoPreviewView.outputHeight;
                    }
                    textStickerEffect = new TextSticker(width, height);
                }

                effect = textStickerEffect;
                break;
            case 6:
                if (fxItem6Effect == null) {
                    fxItem6Effect = new FxItem6Effect();
                }
                effect = fxItem6Effect;
                break;
            case 7:
                if (fxItem7Effect == null) {
                    fxItem7Effect = new FxItem7Effect();
                }
                effect = fxItem7Effect;
                break;
            case 8:
                if (fxItem8Effect == null) {
                    fxItem8Effect = new FxItem8Effect();
                }
                effect = fxItem8Effect;
                break;
            case 9:
                if (fxItem9Effect == null) {
                    fxItem9Effect = new FxItem9Effect();
                }
                effect = fxItem9Effect;
                break;
            case 10:
                if (fxItem10Effect == null) {
                    fxItem10Effect = new FxItem10Effect();
                }
                effect = fxItem10Effect;
                break;
            case 11:
                if (fxItem11Effect == null) {
                    fxItem11Effect = new FxItem11Effect();
                }
                effect = fxItem11Effect;
                break;
            case 12:
                if (fxItem12Effect == null) {
                    fxItem12Effect = new FxItem12Effect();
                }
                effect = fxItem12Effect;
                break;
            case 13:
                if (fxItem13Effect == null) {
                    fxItem13Effect = new FxItem13Effect();
                }
                effect = fxItem13Effect;
                break;
            case 14:
                if (fxItem14Effect == null) {
                    fxItem14Effect = new FxItem14Effect();
                }
                effect = fxItem14Effect;
                break;
            case 15:
                if (fxItem15Effect == null) {
                    fxItem15Effect = new FxItem15Effect();
                }
                effect = fxItem15Effect;
                break;
            case 16:
                if (fxItem16Effect == null) {
                    fxItem16Effect = new FxItem16Effect();
                }
                effect = fxItem16Effect;
                break;
            case 17:
                if (fxItem17Effect == null) {
                    fxItem17Effect = new FxItem17Effect();
                }
                effect = fxItem17Effect;
                break;
            case 18:
                if (fxItem18Effect == null) {
                    fxItem18Effect = new FxItem18Effect();
                }
                effect = fxItem18Effect;
                break;
            case 19:
                if (fxItem19Effect == null) {
                    fxItem19Effect = new FxItem19Effect();
                }
                effect = fxItem19Effect;
                break;
            case 22:
                // Same size fallback as the sticker cases, applied before building the sized
                // particle effect.
                if (sizedParticleEffect == null) {
                    if (width < 1 || height < 1) {
                        width = VideoPreviewView.outputWidth;
                        height = VideoPreviewView.outputHeight;
                    }
                    sizedParticleEffect = new ParticleEffect(width, height);
                }

                effect = sizedParticleEffect;
                break;
            case 21:
                if (blurTransitionEffect == null) {
                    if (width < 1 || height < 1) {
                        width = VideoPreviewView.outputWidth;
                        height = VideoPreviewView.outputHeight;
                    }
                    blurTransitionEffect = new BlurTransition(width, height);
                }

                effect = blurTransitionEffect;
                break;
            case 23:
                if (fxItem23Effect == null) {
                    fxItem23Effect = new FxItem23Effect();
                }
                effect = fxItem23Effect;
                break;
            case 24:
                if (fxItem24Effect == null) {
                    fxItem24Effect = new FxItem24Effect();
                }
                effect = fxItem24Effect;
                break;
            case 25:
                if (fxItem25Effect == null) {
                    fxItem25Effect = new FxItem25Effect();
                }
                effect = fxItem25Effect;
                break;
            case 26:
                if (fxItem26Effect == null) {
                    fxItem26Effect = new FxItem26Effect();
                }
                effect = fxItem26Effect;
                break;
            case 27:
                if (fxItem27Effect == null) {
                    fxItem27Effect = new FxItem27Effect();
                }
                effect = fxItem27Effect;
                break;
            case 28:
                if (fxItem28Effect == null) {
                    fxItem28Effect = new FxItem28Effect();
                }
                effect = fxItem28Effect;
                break;
            case 29:
                if (fxItem29Effect == null) {
                    fxItem29Effect = new FxItem29Effect();
                }
                effect = fxItem29Effect;
                break;
            case 1001:
                if (georgiaEffect == null) {
                    // Only the raw-resource branches use context, so other items work even when
                    // context is null.
                    georgiaEffect = effectLoader.loadEffect(context, R.raw.georgia);
                }
                effect = georgiaEffect;
                break;
            // Item 1002 loads the polaroid resource into its own polaroidEffect field, apart from
            // the georgiaEffect of 1001.
            case 1002:
                if (polaroidEffect == null) {
                    polaroidEffect = effectLoader.loadEffect(context, R.raw.polaroid);
                }
                effect = polaroidEffect;
                break;
            case 1003:
                if (retroEffect == null) {
                    retroEffect = effectLoader.loadEffect(context, R.raw.retro);
                }
                effect = retroEffect;
                break;
            case 1004:
                if (sepiaEffect == null) {
                    sepiaEffect = effectLoader.loadEffect(context, R.raw.sepia);
                }
                effect = sepiaEffect;
                break;
            case 1005:
                if (sketchEffect == null) {
                    sketchEffect = effectLoader.loadEffect(context, R.raw.sketch);
                }
                effect = sketchEffect;
                break;
            case 1006:
                if (saharaEffect == null) {
                    saharaEffect = effectLoader.loadEffect(context, R.raw.sahara);
                }
                effect = saharaEffect;
                break;
            case 2001:
                if (headerEffect == null) {
                    headerEffect = new HeaderEffect();
                }
                effect = headerEffect;
                break;
            case 2003:
                if (overlayEffect == null) {
                    overlayEffect = new OverlayEffect();
                }
                effect = overlayEffect;
                break;
            case 2002: // "Billboard"
                if (billboardEffect == null) {
                    billboardEffect = effectLoader.loadEffect(context, R.raw.billboard);
                }
                effect = billboardEffect;
                break;
            case 2004:
                if (shanbaiEffect == null) {
                    shanbaiEffect = effectLoader.loadEffect(context, R.raw.shanbai);
                }
                effect = shanbaiEffect;
                break;
            case 2005:
                if (shanbaiEffectAlt == null) {
                    // Loads the same resource as 2004 into its own field, giving 2005 a separate
                    // instance.
                    shanbaiEffectAlt = effectLoader.loadEffect(context, R.raw.shanbai);
                }
                effect = shanbaiEffectAlt;
                break;
            case 2011:
                if (flashBlackEffectAlt == null) {
                    // Loads the same resource as 2008 into its own field, giving 2011 a separate
                    // instance.
                    flashBlackEffectAlt = effectLoader.loadEffect(context, R.raw.flashblack);
                }
                effect = flashBlackEffectAlt;
                break;
            case 2006: // "左右滑动"
                if (slideLrEffect == null) {
                    slideLrEffect = effectLoader.loadEffect(context, R.raw.slidelr);
                }
                effect = slideLrEffect;
                break;
            case 2007: // "放大特效"
                if (zoomInEffect == null) {
                    zoomInEffect = effectLoader.loadEffect(context, R.raw.zoomin);
                }
                effect = zoomInEffect;
                break;
            case 2008: // "Flashblack"
                if (flashBlackEffect == null) {
                    flashBlackEffect = effectLoader.loadEffect(context, R.raw.flashblack);
                }
                effect = flashBlackEffect;
                break;
            case 2009: // "右左滑动"
                if (slideRlEffect == null) {
                    slideRlEffect = effectLoader.loadEffect(context, R.raw.sliderl);
                }
                effect = slideRlEffect;
                break;
            case 2010: // "Dissolve"
                if (dissolveEffect == null) {
                    dissolveEffect = effectLoader.loadEffect(context, R.raw.dissolve);
                }
                effect = dissolveEffect;
                break;
            case 2012:
                if (particleEffect == null) {
                    particleEffect = new ParticleTransition();
                }
                effect = particleEffect;
                break;
            case 2013:
                // Reuses the overlayEffect field of item 2003, so whichever of 2003 and 2013 runs
                // first creates the object both return.
                if (overlayEffect == null) {
                    overlayEffect = new OverlayEffect();
                }
                effect = overlayEffect;
                break;
            case 2014:
                if (maskEffect == null) {
                    maskEffect = new MaskEffect();
                }
                effect = maskEffect;
                break;
            case 2015:
                if (glEffect == null) {
                    glEffect = new GlEffect();
                }
                effect = glEffect;
                break;
            default:
                break;
        }

        return effect;
    }

    /**
     * Clears every cached effect so the next getEffect call builds fresh ones. effectLoader, width
     * and height are kept.
     */
    public static void reset() {
        EdLog.logInfo("FxManager", "FxManager.initEnvir~");

        basicEffect = null;

        blurEffect = null;
        fxItem2Effect = null;

        mirrorEffect = null;

        // The text sticker, sticker and sized particle effects are released before being dropped.
        // Every other effect is simply set to null.
        if (textStickerEffect != null) {
            textStickerEffect.release();
        }
        textStickerEffect = null;


        if (stickerEffect != null)
            stickerEffect.releaseResources();

        stickerEffect = null;

        if (sizedParticleEffect != null) {
            sizedParticleEffect.release();
        }

        sizedParticleEffect = null;

        fxItem6Effect = null;
        fxItem7Effect = null;

        fxItem8Effect = null;
        fxItem9Effect = null;

        fxItem10Effect = null;
        fxItem11Effect = null;
        fxItem12Effect = null;
        fxItem13Effect = null;
        fxItem14Effect = null;
        fxItem16Effect = null;
        fxItem15Effect = null;
        fxItem17Effect = null;
        fxItem18Effect = null;
        fxItem19Effect = null;

        fxItem23Effect = null;
        fxItem24Effect = null;
        fxItem25Effect = null;
        fxItem26Effect = null;
        fxItem27Effect = null;
        fxItem28Effect = null;
        fxItem29Effect = null;

        blurTransitionEffect = null;

        reservedFilterEffect = null;

        retroEffect = null;
        sepiaEffect = null;
        sketchEffect = null;
        georgiaEffect = null;
        polaroidEffect = null;
        saharaEffect = null;
        billboardEffect = null;

        headerEffect = null;
        reservedTransitionEffect = null;

        shanbaiEffect = null;
        shanbaiEffectAlt = null;
        flashBlackEffectAlt = null;
        slideLrEffect = null;
        zoomInEffect = null;
        flashBlackEffect = null;
        slideRlEffect = null;
        dissolveEffect = null;

        particleEffect = null;

        overlayEffect = null;

        maskEffect = null;
        glEffect = null;
    }

    /**
     * reset runs first so cached effects are gone before the preview player and FX environment are
     * reinitialized.
     */
    public static void init() {
        reset();
        EdLog.logInfo("ClearVideoPath", "FxManager.init");
        MediaPreviewPlayer.reinitialize();
        FxEnvironment.reset();
    }

    // 提供给特效,主题设置视图尺寸的方法
    static int width;
    /**
     * Both start at 0 until setSize runs. getEffect treats any value below 1 as unset and
     * substitutes the preview output size.
     */
    static int height;

    /**
     * Stores the view size for effects not yet created and forwards it to
     * StickerEffect.setScreenSize. Effects already cached keep their old size until reset.
     */
    public static void setSize(int w, int h) {
        width = w;
        height = h;

        StickerEffect.setScreenSize(width, height);
    }

    // start is not used; the whole array is searched
    private static boolean notContains(int start, final int allValues, final int array[]) {
        // Returns false as soon as allValues equals any element, scanning the whole array.
        // Unfilled slots hold 0, so generateOrder must reject a candidate of 0 before calling.
        for (int k = 0; k < array.length; k++) {
            if (allValues == array[k])
                return false;
        }
        return true;
    }

    /**
     * 此函数，是主题，转场，滤镜用来生成混排的顺序，
     *
     * @param needLength 这个参数用来生成需要混排的数组的长度
     * @param mode       混排的类型
     * @return 返回生成多长视频的混排得到对应的顺序数组
     */
    public static int[] generateOrder(int needLength, AutoMode mode, boolean isShow2007) {
        // Entries left unset stay 0; a needLength of 0 gives an empty array.
        int[] selectValues = null;
        selectValues = new int[needLength];

        // Group sizes: effects cycle through 15 values, transitions through 9. AUTO_INDEX of 999
        // means no transition slot is skipped.
        int fxAuto = 15;
        int trAuto = 9;
        int AUTO_INDEX = 999;
        // With isShow2007 the transition group shrinks to 8 and slot 6, from toSlotIndex(2007), is
        // skipped.
        if (isShow2007) {
            trAuto--;
            AUTO_INDEX = toSlotIndex(2007);
        }

        // a timer for Random
        Random randomTimer = new Random(TimeUtil.getNowMillis()); //获取当前时间的毫秒数

        // quotient is the number of full groups and r the leftover count.
        int quotient = 0, r = 0;
        int[] randomValues = null;//用来存储随机的那个
        int random_i = 0;

        int fxCount = 0, trCount = 0;
        // In effect mode each full group holds 1..15 in order. For example, needLength 32 gives
        // two groups filling indexes 0..29, with r of 2.
        if (mode == AutoMode.FX_AUTO) {
            fxCount = needLength / fxAuto; //needLength 段数
            r = needLength % fxAuto;
            for (int i = 0; i < fxCount; i++) {
                for (int j = 0; j < 15.0f; j++) {
                    selectValues[i * fxAuto + j] = j + 1;//存储所有的位置
                }
            }
        } else if (mode == AutoMode.TR_AUTO) {
            // For needLength 10 with isShow2007, trCount is 1 and r is 2.
            trCount = needLength / trAuto;
            r = needLength % trAuto;
            for (int i = 0; i < trCount; i++) {
                for (int j = 0; j < trAuto; j++) {
                    // Values from the skipped slot upward shift by one. With AUTO_INDEX 6 a group
                    // becomes 1,2,3,4,5,7,8,9. Without isShow2007 the group is 1..9.
                    if ((j + 1) >= AUTO_INDEX) {
                        selectValues[i * trAuto + j] = j + 1 + 1;
                    } else {
                        selectValues[i * trAuto + j] = j + 1;//存储所有的位置
                    }
                }
            }
        }

        // Only the full-group prefix is shuffled, so the leftover positions are filled afterwards
        // by a separate draw. When needLength is below one group, the length passed is 0 and
        // nothing moves.
        if (mode == AutoMode.FX_AUTO) {
            quotient = fxCount;
            selectValues = shuffle(selectValues, quotient * fxAuto);
        } else if (mode == AutoMode.TR_AUTO) {
            quotient = trCount;
            selectValues = shuffle(selectValues, quotient * trAuto);
        }

        // 对不够一个整组的随机数进行存储
        if (r != 0) {
            // The leftover draws are distinct within themselves but may repeat values already used
            // in the shuffled groups.
            randomValues = new int[r];
            int index = 0;
            while (true) {
                if (mode == AutoMode.FX_AUTO) {
                    // nextInt(15) yields 0..14 and 0 is rejected below, so leftover effect values
                    // lie in 1..14.
                    random_i = randomTimer.nextInt(fxAuto);
                } else if (mode == AutoMode.TR_AUTO) {
                    random_i = randomTimer.nextInt(trAuto);
                    // Transition draws take the same slot skip as the groups. With isShow2007,
                    // nextInt(8) maps to 1..5,7,8 after 0 is rejected. Without it the range is
                    // 1..8.
                    if (random_i >= AUTO_INDEX) {
                        random_i += 1;
                    }
                }

                // 0 is rejected, since the unfilled slots of randomValues are already 0 and it is
                // not a valid slot.
                if (random_i != 0) {
                    // Duplicates are skipped, and the loop keeps drawing until r distinct values
                    // exist. r is always smaller than the number of usable values, so it ends.
                    if (notContains(1, random_i, randomValues)) {
                        // 排除重复
                        randomValues[index] = random_i;
                        ++index;
                    }
                    if (index == r) {
                        break;
                    }
                }
            }

            // The leftover values go directly after the full groups, filling the array to
            // needLength.
            for (int i = 0; i < r; i++) {
                if (mode == AutoMode.FX_AUTO) {
                    selectValues[quotient * fxAuto + i] = randomValues[i];
                } else if (mode == AutoMode.TR_AUTO) {
                    selectValues[quotient * trAuto + i] = randomValues[i];
                }
            }

            // The debug dump runs only when there was a leftover group.
            for (int i = 0; i < selectValues.length; i++) {
                EdLog.logDebug("getALLValuesAppear", "getALLValuesAppear" + selectValues[i]);
            }
        }
        // The same array that was allocated above, with groups shuffled in place.
        return selectValues;
    }

    /**
     * 乱序排列数字
     *
     * @param values 需要混排的数组
     */
    private static int[] shuffle(int[] values, int shuffleIndex) {
        // check if parameter is valid
        if (values == null)
            return null;
        // initiate variables
        // normal array walker
        int index = 0;
        // current swapped value
        int var = 0;
        // temporary storage
        int replace = 0;
        // result array
        int array[] = values;
        // parameter array
        final int[] input = values;
        // a random integer
        int i = 0;
        // Seeded from the current time in milliseconds, so repeated calls produce different
        // orders.
        Random randomTimer = new Random(
                TimeUtil.getNowMillis());
        // For each position below shuffleIndex, swaps it with a random position in the same range.
        // Entries at or beyond shuffleIndex are never touched, and a shuffleIndex of 0 leaves the
        // array unchanged.
        for (index = 0; index < shuffleIndex; index++) {
            i = randomTimer.nextInt(shuffleIndex);
            var = input[index];
            replace = input[i];
            // array and input both refer to values, so the swap and the returned result modify the
            // caller's array in place.
            array[index] = replace;
            array[i] = var;
        }
        return array;
    }
}
