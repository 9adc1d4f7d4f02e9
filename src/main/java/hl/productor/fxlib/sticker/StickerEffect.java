/*
 * Draws one image or animated GIF sticker as a textured quad over a video frame with OpenGL ES
 * 2.0. Settings arrive as name/value strings through setParameter, which marks the effect dirty
 * and, on the name "end", decodes a still image and softens its edges. For GIFs, draw calls
 * loadStickerBitmap each frame to pick the frame for the current time. refreshBitmap uploads
 * currentBitmap into the FxFrame texture only while needsUpdate is set, and draw passes position,
 * size, rotation and drift speed to a shader that places the quad in pixel space before mapping it
 * to clip space. Decoded bitmaps and GIF sequences stay in maps keyed by resource id or file path
 * until releaseResources recycles them.
 */
package hl.productor.fxlib.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.gifdecoder.GifFrame;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.model.GifSequence;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.GifLoader;

import hl.productor.fxlib.EffectBase;
import hl.productor.fxlib.EngineState;
import hl.productor.fxlib.FxFrame;
import hl.productor.fxlib.QuadMesh;
import hl.productor.fxlib.ShaderProgram;
import hl.productor.render.VideoPreviewView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StickerEffect extends EffectBase {
    /**
     * The image uploaded to the texture; it points at a cached bitmap or a GIF frame, so it is
     * recycled only through the caches.
     */
    Bitmap currentBitmap = null;

    Canvas canvas = null;
    Rect bounds = null;

    float timeOffset = 0.0f;

    String label = "";

    /**
     * Seconds of the current draw, set at the top of draw and read by loadStickerBitmap to choose
     * a GIF frame.
     */
    float currentTime;

    /**
     * Texture frame holding the uploaded sticker; draw binds it as the shader input, and the
     * constructor also stores it in the base class's inputFrames slot 1.
     */
    FxFrame renderer = null;
    QuadMesh mesh = null;
    ShaderProgram shader = null;
    ShaderProgram doodleShader = null;

    /**
     * Set by any changed parameter and by every GIF frame pick; cleared only after a successful
     * upload in refreshBitmap, so a failed upload is retried on the next draw.
     */
    boolean needsUpdate = false;

    Path clipPath = null;

    String stickerType;
    String stickerPath;
    float anchor = 0.5f;
    float stickerRotation = 0f;
    float stickerPosX = 0f;
    float stickerPosY = 0f;
    float stickerWidth = 0f;
    float stickerHeight = 0f;
    float stickerStartTime = 0f;
    float stickerEndTime = 0f;
    /**
     * A value above zero selects the resource-id branch in both load methods, and stickerPath is
     * then ignored.
     */
    int stickerResId;
    int fadeShow = 0;
    int doodleOrNot = 0;
    float speedX = 0;
    float speedY = 0;
    /**
     * Static, so every instance shares the view size from the most recent constructor or
     * setScreenSize call.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;

    /**
     * Still images keyed by resource id and by path; a bitmap stays here until releaseResources,
     * so one key reuses one decoded bitmap and its edge pass runs once.
     */
    HashMap<Integer, Bitmap> bitmapCacheById = new HashMap<>();
    HashMap<String, Bitmap> bitmapCacheByPath = new HashMap<>();
    HashMap<String, Bitmap> secondaryBitmapCache = new HashMap<>();
    /**
     * GIF sequences keyed the same way; an entry is added as soon as its loader starts, before any
     * frame exists, so later draws find the key even if the load yields no frames.
     */
    HashMap<Integer, GifSequence> gifCacheById = new HashMap<>();
    HashMap<String, GifSequence> gifCacheByPath = new HashMap<>();


    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public StickerEffect(int w, int h) {
        setScreenSize(w, h);

        // The vertex shader below scales this mesh's x and y by half of size, rotates by rotation,
        // and moves the centre to (move.x, view_size.y - move.y), so move is measured from the
        // top. It then maps pixels to clip space with (p / view_size - 0.5) * 2 and adds speed *
        // time. Example: for a 1000x500 view and move (250,100), the centre vertex lands at pixel
        // (250,400), which is clip (-0.5, 0.6) before drift. The texture v coordinate is flipped
        // with 1 - uv.y.
        mesh = new QuadMesh(2.0f, 2.0f);

        // In the fragment shader, doodleOrNot == 1 replaces alpha with gauss_fuzzy. That value is
        // the mean alpha of the 24 neighbours in a 5x5 grid spaced 0.001 apart in texture
        // coordinates, centre excluded. The mean is stretched about 0.9 as (a - 0.9) * 2 + 0.9 and
        // clamped to 0..1, so a mean of 0.8 gives 0.7 and a mean of 1.0 gives 1. Alpha is then
        // multiplied by fadeAlpha, which stays 1 unless isFadeEnable is non-zero.
        shader = new hl.productor.fxlib.ShaderProgram(
                "uniform float speedx;\n" +
                        "uniform float speedy;\n" +
                        "uniform vec2 move;\n" +
                        "uniform vec2 size;\n" +
                        "uniform vec2 view_size;\n" +
                        "uniform float rotation;" +
                        "vec2 rotate(vec2 pos,float r){\n" +
                        "vec2 tuv=vec2(0,0);\n" +
                        "float cs=cos(r);\n" +
                        "float si=sin(r);\n" +
                        "\ttuv.x=pos.x*cs-pos.y*si;\n" +
                        "\ttuv.y=pos.x*si+pos.y*cs;\n" +
                        "return tuv;\n" +
                        "}\n" +

                        "uniform int isFadeEnable;\n" +
                        "varying float fadeAlpha;\n" +
                        "uniform float fade_time;\n" +
                        "void main(){\n" +
                        "fadeAlpha = 1.0;\n" +
                        "if(isFadeEnable != 0){\n" +
                        "   if(time < fade_time){\n" +
                        "       fadeAlpha = time / fade_time;\n" +
                        "   }else if(time > duration - fade_time){\n" +
                        "       fadeAlpha = (duration - time) / fade_time;\n" +
                        "   }\n" +
                        "}\n" +
                        "vec4 pos=vec4(hlv_position.xyz,1);\n" +
                        "pos.z*=0.001;\n" +
                        "pos.x*=size.x*0.5;\n" +
                        "pos.y*=size.y*0.5;\n" +
                        "pos.xy=rotate(pos.xy,rotation);\n" +
                        "pos.xy+=vec2(move.x,(view_size.y-move.y));\n" +
                        "pos.x=((pos.x/view_size.x)-0.5)*2.0;\n" +
                        "pos.y=((pos.y/view_size.y)-0.5)*2.0;\n" +

                        "float uvx=hlv_texcoord.x;\n" +
                        "float uvy=hlv_texcoord.y;\n" +
                        "gl_Position=pos + vec4(speedx * time, speedy * time, 0.0, 0.0);\n" +
                        "hlf_texcoord=vec2(uvx,1.0-uvy);\n" +
                        "}\n",

                "varying float fadeAlpha;\n" +
                        "uniform int doodleOrNot;\n" +
                        " \t\tfloat gauss_fuzzy(int Rank, sampler2D s1, vec2 tex, float dis_offset_x, float dis_offset_y){\n" +
                        "\t\t  float resultAlpha = 0.0;\n" +
                        "\n" +
                        "\t\t  for(int i = -2; i <= 2; i++){\n" +
                        "\t\t  \tfor(int j = -2; j <= 2; j++){\n" +
                        "\t\t  \t\tif(i==0&&j==0)continue;\n" +
                        "\t\t  \t\n" +
                        "\t\t  \t\tvec2 texOffset;\n" +
                        "\t\t  \t\ttexOffset.x = tex.x + float(i)*dis_offset_x;\n" +
                        "\t\t  \t\ttexOffset.y = tex.y + float(j)*dis_offset_y;\n" +
                        "\t\t  \t\t\n" +
                        "\t\t  \t\tresultAlpha += texture2D(s1, texOffset).w;\n" +
                        "\t\t  \t}\n" +
                        "\t\t  }\n" +
                        "\t\t  \n" +
                        "\t\t  float R2= float((2*2+1)*(2*2+1));\n" +
                        "\t\t  resultAlpha/=(R2 - 1.0);\n" +
                        "\t\t  float s=0.9;\n" +
                        "\t\t  resultAlpha=(resultAlpha-s)*2.0+s;\n" +
                        "\t\t  if(resultAlpha>1.0)resultAlpha=1.0;\n" +
                        "\t\t  if(resultAlpha<0.0)resultAlpha=0.0;\n" +
                        "\n" +
                        "\t\t  return resultAlpha;\n" +
                        "\t\t}\n" +
                        "\t\tvoid main(){\n" +
                        "\t\t\tvec4 c2 = texture2D(hl_images[0], hlf_texcoord);\n" +
                        "\t\t\t\n" +
                        "\t\t\tif(doodleOrNot == 1){\n" +
                        "\t\t\t\tfloat alp = gauss_fuzzy(1, hl_images[0], hlf_texcoord, 0.001, 0.001);\n" +
                        "\t\t\t\tc2.w = alp;\n" +
                        "\t\t\t}\n" +
                        "\t\t\t\n" +
                        "\t\t\tc2.w *= fadeAlpha;\n" +
                        "\t\t\tgl_FragColor = c2;\n" +
                        "\t\t}\n");
        doodleShader = new hl.productor.fxlib.ShaderProgram();
        renderer = new FxFrame();
        // The same FxFrame that draw binds as the shader texture is registered with the base class
        // as input slot 1.
        inputFrames[1] = renderer;
    }

    /**
     * Recycles the frame bitmaps of every cached GIF sequence, up to the smaller of the list size
     * and frameCount, skipping null or already recycled ones. Entries are removed through the
     * iterator, so the map can be emptied while it is being walked.
     */
    private void recycleGifCacheById() {
        if (gifCacheById == null || gifCacheById.size() <= 0) {
            return;
        }

        Iterator iteratorWithIterator = gifCacheById.entrySet().iterator();
        while (iteratorWithIterator.hasNext()) {
            Map.Entry<Integer, GifSequence> entry = (Map.Entry<Integer, GifSequence>) iteratorWithIterator.next();
            GifSequence gifSequence = entry.getValue();
            if (gifSequence != null) {
                List<GifFrame> frames = gifSequence.frames;
                if (frames != null) {
                    int N = frames.size();
                    for (int i = 0; i < N && i < gifSequence.frameCount; i++) {
                        Bitmap tmp = frames.get(i).bitmap;
                        if (tmp != null && !tmp.isRecycled()) {
                            tmp.recycle();
                        }
                    }
                }
            }
            iteratorWithIterator.remove();
        }
    }

    /**
     * Same steps as recycleGifCacheById, applied to the path-keyed GIF map.
     */
    private void recycleGifCacheByPath() {
        if (gifCacheByPath == null || gifCacheByPath.size() <= 0) {
            return;
        }

        Iterator iteratorWithIterator = gifCacheByPath.entrySet().iterator();
        while (iteratorWithIterator.hasNext()) {
            Map.Entry<String, GifSequence> entry = (Map.Entry<String, GifSequence>) iteratorWithIterator.next();
            GifSequence gifSequence = entry.getValue();
            if (gifSequence != null) {
                List<GifFrame> frames = gifSequence.frames;
                if (frames != null) {
                    int N = frames.size();
                    for (int i = 0; i < N && i < gifSequence.frameCount; i++) {
                        Bitmap tmp = frames.get(i).bitmap;
                        if (tmp != null && !tmp.isRecycled()) {
                            tmp.recycle();
                        }
                    }
                }
            }
            iteratorWithIterator.remove();
        }
    }

    /**
     * Recycles every still bitmap keyed by resource id that is not already recycled, and removes
     * each entry through the iterator.
     */
    private void recycleBitmapCacheById() {
        if (bitmapCacheById == null || bitmapCacheById.size() <= 0) {
            return;
        }

        Iterator iteratorWithIterator = bitmapCacheById.entrySet().iterator();
        while (iteratorWithIterator.hasNext()) {
            Map.Entry<Integer, Bitmap> entry = (Map.Entry<Integer, Bitmap>) iteratorWithIterator.next();
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            iteratorWithIterator.remove();
        }
    }

    /**
     * Same steps as recycleBitmapCacheById, applied to the path-keyed map.
     */
    private void recycleBitmapCacheByPath() {
        if (bitmapCacheByPath == null || bitmapCacheByPath.size() <= 0) {
            return;
        }

        Iterator iteratorWithIterator = bitmapCacheByPath.entrySet().iterator();
        while (iteratorWithIterator.hasNext()) {
            Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) iteratorWithIterator.next();
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            iteratorWithIterator.remove();
        }
    }

    /**
     * Empties the four caches that the load methods fill, recycling their bitmaps, then asks the
     * VM to collect with System.gc(). Since every key is gone, later loads decode or start a
     * loader from scratch.
     */
    public void releaseResources() {
        recycleBitmapCacheById();
        recycleBitmapCacheByPath();
        recycleGifCacheById();
        recycleGifCacheByPath();
        System.gc();
    }

    /**
     * Each known name parses value and stores it only when it differs from the current value,
     * setting needsUpdate; an equal value leaves the flag alone. Integer.parseInt and
     * Float.parseFloat throw NumberFormatException on bad text before anything is stored. The name
     * "end" closes a batch, and unknown names are ignored.
     */
    @Override
    public void setParameter(String name, String value) {
        if (name == "stickerPath") {
            if (stickerPath == null || !stickerPath.equals(value)) {
                stickerPath = value;
                needsUpdate = true;
            }
        } else if (name == "stickerResId") {
            int rid = Integer.parseInt(value);
            if (stickerResId != rid) {
                stickerResId = rid;
                needsUpdate = true;
            }
        } else if (name == "stickerRotation") {
            if (stickerRotation != Float.parseFloat(value)) {
                stickerRotation = Float.parseFloat(value);
                needsUpdate = true;
            }
        } else if (name == "stickerPosX") {
            if (stickerPosX != Float.parseFloat(value)) {
                stickerPosX = Float.parseFloat(value);
                needsUpdate = true;
            }
        } else if (name == "stickerPosY") {
            if (stickerPosY != Float.parseFloat(value)) {
                stickerPosY = Float.parseFloat(value);
                needsUpdate = true;
            }
        } else if (name == "stickerWidth") {
            if (stickerWidth != Float.parseFloat(value)) {
                stickerWidth = Float.parseFloat(value);
                needsUpdate = true;
            }
        } else if (name == "stickerHeight") {
            if (stickerHeight != Float.parseFloat(value)) {
                stickerHeight = Float.parseFloat(value);
                needsUpdate = true;
            }
        } else if (name == "stickerStartTime") {
            if (stickerStartTime != Float.parseFloat(value)) {
                stickerStartTime = Float.parseFloat(value);
                needsUpdate = true;
            }
        } else if (name == "stickerEndTime") {
            if (stickerEndTime != Float.parseFloat(value)) {
                stickerEndTime = Float.parseFloat(value);
                needsUpdate = true;
            }
        } else if (name == "stickerType") {
            if (stickerType == null || !stickerType.equals(value)) {
                stickerType = value;
                needsUpdate = true;
            }
        } else if (name == "isFadeShow") {
            if (fadeShow != Integer.parseInt(value)) {
                fadeShow = Integer.parseInt(value);
                needsUpdate = true;
            }
        } else if (name == "speedx") {
            if (speedX != Float.parseFloat(value)) {
                speedX = Float.parseFloat(value);
                needsUpdate = true;
            }
        } else if (name == "speedy") {
            if (speedY != Float.parseFloat(value)) {
                speedY = Float.parseFloat(value);
                needsUpdate = true;
            }
        } else if (name == "doodleOrNot") {
            if (doodleOrNot != Integer.parseInt(value)) {
                doodleOrNot = Integer.parseInt(value);
                needsUpdate = true;
            }
        } else if (name == "end") {
            // Only a changed batch triggers decoding. GIF stickers are skipped by
            // loadBitmapAndFixEdges and are loaded from draw instead.
            if (needsUpdate) {
                loadBitmapAndFixEdges();
            }
        }
    }

    /**
     * Uploads currentBitmap into the renderer texture while needsUpdate is set; true clears the
     * flag and false keeps it for another try next draw. loadStickerBitmap sets the flag on every
     * GIF draw, so a GIF is uploaded each frame, while a still image is uploaded once per change.
     */
    void refreshBitmap() {
        if (needsUpdate) {
            boolean result = renderer.updateFromBitmap(currentBitmap, false);
            if (result == false) {
                needsUpdate = true;
            } else {
                needsUpdate = false;
            }
        }
    }

    /**
     * Called every draw. Only GIF stickers are handled here: the first call for a resource id or
     * path starts the loader and blocks until a frame exists or the loader has ended without one,
     * and later calls pick the frame for currentTime. A GIF that gave no frame leaves currentBitmap
     * as it was. A resource id above zero takes priority over stickerPath.
     */
    void loadStickerBitmap() {
        if (stickerResId > 0) {
            if (stickerType != null && stickerType.equals("gif")) {
                if (gifCacheById != null) {
                    if (!gifCacheById.containsKey(stickerResId)) {
                        GifSequence tmpSequence = new GifSequence();
                        // Synchronized because the loader thread appends frames while this thread
                        // polls the list size.
                        tmpSequence.frames = Collections.synchronizedList(new ArrayList<GifFrame>());
                        tmpSequence.startTime = stickerStartTime;
                        tmpSequence.endTime = stickerEndTime;
                        Thread loader = new GifLoader(VideoEditorApplication.getInstance(), tmpSequence).loadFromResource(stickerResId);
                        // Cached before the wait, so later draws take the else branch even while
                        // the loader is still adding frames.
                        gifCacheById.put(stickerResId, tmpSequence);
                        // wait until the loader has delivered the first frame, or has ended without one
                        while (tmpSequence.frames.size() == 0 && loader.isAlive()) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                // Restores the interrupt flag and stops waiting; the check below
                                // uses a first frame only if one arrived.
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                        // If the loader ended with no frame, currentBitmap keeps its previous
                        // image.
                        if (tmpSequence.frames.size() > 0) {
                            currentBitmap = tmpSequence.frames.get(0).bitmap;
                        }
                    } else {
                        GifSequence tmpSequence = gifCacheById.get(stickerResId);
                        if (tmpSequence != null && tmpSequence.frames.size() > 0) {
                            List<GifFrame> tmpFrames = tmpSequence.frames;

                            // Time in whole milliseconds, truncated, is wrapped by the sequence
                            // duration, then delays are summed until the running total passes that
                            // offset. Example: delays 100, 100, 100, duration 300 and time 0.45 s
                            // give 450 % 300 = 150; the totals 100 and then 200 > 150 select frame
                            // 1. An offset past all summed delays ends on the last frame.
                            int curPosDuration = (int) (currentTime * 1000);
                            int curRenderDelay = 0;
                            if (tmpSequence.duration != 0) {
                                curRenderDelay = curPosDuration % tmpSequence.duration;
                            } else {
                                // With a duration of 0 the raw millisecond time is used, so once
                                // it passes the delays loaded so far, the last frame stays on
                                // screen.
                                curRenderDelay = curPosDuration;
                            }
                            int i = 0;
                            int N = tmpFrames.size();
                            int tmpDuration = 0;
                            int curRenderIndex = 0;
                            for (i = 0; i < N; ) {
                                tmpDuration += tmpFrames.get(i).delay;
                                if (tmpDuration > curRenderDelay) {
                                    curRenderIndex = i;
                                    break;
                                } else {
                                    curRenderIndex = i;
                                }
                                ++i;
                            }

                            // The frame list is not empty here, so tmpFrames.get(curRenderIndex)
                            // finds a frame; a GIF that gave no frame is skipped above.
                            EdLog.logInfo(null, "stickerFX size:" + N + " duration:" + tmpSequence.duration + " curRenderIndex:" + curRenderIndex + " delay:" + tmpFrames.get(curRenderIndex).delay);

                            Bitmap tmp = tmpSequence.frames.get(curRenderIndex).bitmap;
                            // A frame without a bitmap keeps the previous image on screen.
                            if (tmp != null) {
                                EdLog.logInfo(null, "stickerFX tmp is not null~");
                                currentBitmap = tmp;
                            } else {
                                EdLog.logInfo(null, "stickerFX tmp is null~");
                            }
                        }
                    }
                }
                // Set on every GIF draw so that refreshBitmap uploads the chosen frame; for a
                // non-GIF resource the flag is left as it was.
                needsUpdate = true;
            }
        } else if (stickerPath != null) {

            // Path GIFs follow the resource branch's steps, with the extension of stickerPath,
            // compared case-insensitively, choosing GIF handling.
            String fileExName = FileUtil.getExtension(stickerPath);
            if (fileExName.toLowerCase().equals("gif")) {
                if (gifCacheByPath != null) {
                    if (!gifCacheByPath.containsKey(stickerPath)) {
                        GifSequence tmpSequence = new GifSequence();
                        tmpSequence.frames = Collections.synchronizedList(new ArrayList<GifFrame>());
                        Thread loader = new GifLoader(VideoEditorApplication.getInstance(), tmpSequence).loadFromPath(stickerPath);
                        gifCacheByPath.put(stickerPath, tmpSequence);
                        // wait until the loader has delivered the first frame, or has ended without one
                        while (tmpSequence.frames.size() == 0 && loader != null && loader.isAlive()) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                        if (tmpSequence.frames.size() > 0) {
                            currentBitmap = tmpSequence.frames.get(0).bitmap;
                        }
                    } else {
                        GifSequence tmpSequence = gifCacheByPath.get(stickerPath);
                        if (tmpSequence != null && tmpSequence.frames.size() > 0) {
                            List<GifFrame> tmpFrames = tmpSequence.frames;

                            // Same frame choice as the resource branch; see the worked example
                            // there.
                            int curPosDuration = (int) (currentTime * 1000);
                            int curRenderDelay = 0;
                            if (tmpSequence.duration != 0) {
                                curRenderDelay = curPosDuration % tmpSequence.duration;
                            } else {
                                curRenderDelay = curPosDuration;
                            }
                            int i = 0;
                            int N = tmpFrames.size();
                            int tmpDuration = 0;
                            int curRenderIndex = 0;
                            for (i = 0; i < N; ) {
                                tmpDuration += tmpFrames.get(i).delay;
                                if (tmpDuration > curRenderDelay) {
                                    curRenderIndex = i;
                                    break;
                                } else {
                                    curRenderIndex = i;
                                }
                                ++i;
                            }

                            EdLog.logInfo(null, "stickerFX size:" + N + " duration:" + tmpSequence.duration + " curRenderIndex:" + curRenderIndex + " delay:" + tmpFrames.get(curRenderIndex).delay);

                            Bitmap tmp = tmpSequence.frames.get(curRenderIndex).bitmap;
                            if (tmp != null) {
                                EdLog.logInfo(null, "stickerFX tmp is not null~");
                                currentBitmap = tmp;
                            } else {
                                EdLog.logInfo(null, "stickerFX tmp is null~");
                            }
                        }
                    }
                }
                // Set on every GIF draw, as in the resource branch, so the picked frame is
                // uploaded.
                needsUpdate = true;
            }
        }
    }

    /**
     * Fills currentBitmap with a still-image sticker and skips GIFs. Resource stickers are cached
     * as decoded, with no edge pass. A path sticker freshly decoded from disk is made mutable and
     * has its border softened once, while a cache hit is used as it is, so the pass never runs
     * twice on one bitmap.
     */
    void loadBitmapAndFixEdges() {

        if (stickerResId > 0) {
            // A null stickerType counts as not GIF here.
            if ((stickerType == null || !stickerType.equals("gif")) && bitmapCacheById != null) {
                if (bitmapCacheById.containsKey(stickerResId)) {
                    currentBitmap = bitmapCacheById.get(stickerResId);
                } else {
                    currentBitmap = PathUtils.decodeResourceBitmap(stickerResId);
                    bitmapCacheById.put(stickerResId, currentBitmap);
                }
            }
        } else if (stickerPath != null) {

            String fileExName = FileUtil.getExtension(stickerPath);
            if (!fileExName.toLowerCase().equals("gif") && bitmapCacheByPath != null) {
                boolean isCache = false;
                if (bitmapCacheByPath.containsKey(stickerPath)) {
                    currentBitmap = bitmapCacheByPath.get(stickerPath);
                    isCache = true;
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // setPixel needs a mutable bitmap; on an immutable one it throws
                    // IllegalStateException, which the catch below would print, leaving the edges
                    // unchanged.
                    options.inMutable = true;
                    Bitmap tmpBitmap = PathUtils.decodeBitmap(stickerPath, options);
                    if (tmpBitmap == null) {
                        // A failed decode returns with currentBitmap and the cache as they were.
                        return;
                    }
                    currentBitmap = tmpBitmap;
                    // The map keeps this same object, so the edge pass below also changes the
                    // cached bitmap.
                    bitmapCacheByPath.put(stickerPath, currentBitmap);
                }

                // Logs the size in bytes at 4 bytes per pixel; a 200x100 bitmap logs 80000.
                EdLog.logInfo("", "STICKER-----BITMAP" + currentBitmap.getWidth() * currentBitmap.getHeight() * 4);
                if (!isCache) {
                    // clear the outermost border and fade the next two rings to soften the sticker edges
                    int w = currentBitmap.getWidth();
                    int h = currentBitmap.getHeight();
                    try {
                        // Rows 0 and h-1 become fully transparent, while rows 1 and h-2 and rows 2
                        // and h-3 keep their RGB with a fixed alpha byte each. Pixels equal to 0
                        // are left alone.
                        for (int x = 0; x < w; x++) {
                            if (currentBitmap.getPixel(x, 0) != 0) {
                                currentBitmap.setPixel(x, 0, 0x0);
                            }
                            if (currentBitmap.getPixel(x, h - 1) != 0) {
                                currentBitmap.setPixel(x, h - 1, 0x0);
                            }

                            int pix_1_1 = currentBitmap.getPixel(x, 1);
                            if (pix_1_1 != 0) {
                                // Masking with 0x00FFFFFF keeps RGB and the OR sets the alpha
                                // byte, replacing rather than scaling the old alpha, so a fainter
                                // pixel can become more opaque.
                                currentBitmap.setPixel(x, 1, (pix_1_1 & 0x00FFFFFF) | 0x54000000);
                            }
                            int pix_1_h_2 = currentBitmap.getPixel(x, h - 2);
                            if (pix_1_h_2 != 0) {
                                currentBitmap.setPixel(x, h - 2, (pix_1_h_2 & 0x00FFFFFF) | 0x54000000);
                            }

                            int pix_1_2 = currentBitmap.getPixel(x, 2);
                            if (pix_1_2 != 0) {
                                currentBitmap.setPixel(x, 2, (pix_1_2 & 0x00FFFFFF) | 0xA8000000);
                            }
                            int pix_1_h_3 = currentBitmap.getPixel(x, h - 3);
                            if (pix_1_h_3 != 0) {
                                currentBitmap.setPixel(x, h - 3, (pix_1_h_3 & 0x00FFFFFF) | 0xA8000000);
                            }
                        }
                        // Left and right columns for rows 1..h-2; the corner pixels were already
                        // cleared by the row loop.
                        for (int y = 1; y < h - 1; y++) {
                            if (currentBitmap.getPixel(0, y) != 0) {
                                currentBitmap.setPixel(0, y, 0x0);
                            }
                            if (currentBitmap.getPixel(w - 1, y) != 0) {
                                currentBitmap.setPixel(w - 1, y, 0x0);
                            }
                        }

                        // Columns 1 and w-2 for rows 2..h-3, starting below the rows the first
                        // loop already set.
                        for (int y = 2; y < h - 2; y++) {
                            int pix_2_1 = currentBitmap.getPixel(1, y);
                            if (pix_2_1 != 0) {
                                currentBitmap.setPixel(1, y, (pix_2_1 & 0x00FFFFFF) | 0x54000000);
                            }
                            int pix_2_w_2 = currentBitmap.getPixel(w - 2, y);
                            if (pix_2_w_2 != 0) {
                                currentBitmap.setPixel(w - 2, y, (pix_2_w_2 & 0x00FFFFFF) | 0x54000000);
                            }
                        }
                        // Columns 2 and w-3 for rows 3..h-4; row 2 at these columns was already
                        // set by the row loop.
                        for (int y = 3; y < h - 3; y++) {
                            int pix_3_1 = currentBitmap.getPixel(2, y);
                            if (pix_3_1 != 0) {
                                currentBitmap.setPixel(2, y, (pix_3_1 & 0x00FFFFFF) | 0xA8000000);
                            }
                            int pix_3_w_2 = currentBitmap.getPixel(w - 3, y);
                            if (pix_3_w_2 != 0) {
                                currentBitmap.setPixel(w - 3, y, (pix_3_w_2 & 0x00FFFFFF) | 0xA8000000);
                            }
                        }

                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    } catch (IllegalArgumentException e2) {
                        e2.printStackTrace();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Each frame records the time, picks a GIF frame, uploads any pending bitmap, then draws the
     * quad. Position, size and view size are scaled together, so the ratios the shader turns into
     * clip space keep their proportions at preview or export resolution.
     */
    @Override
    protected void draw(float time) {
        currentTime = time;
        loadStickerBitmap();
        refreshBitmap();
        // Blending is switched on only around this draw so the sticker's alpha is blended over
        // what is already drawn.
        GLES20.glEnable(GLES20.GL_BLEND);
        shader.begin();
        float tmpMoveX = stickerPosX;
        float tmpMoveY = stickerPosY;
        float tmpSizeW = stickerWidth;
        float tmpSizeH = stickerHeight;
        int tmpViewW = screenWidth;
        int tmpViewH = screenHeight;
        // During export, all pixel values are multiplied by the export scale, and the compound
        // assignment truncates the int view size.
        if (VideoPreviewView.isExporting) {
            //导出尺寸参数初始化
            tmpMoveX *= VideoPreviewView.scaleX;
            tmpMoveY *= VideoPreviewView.scaleY;
            tmpSizeW *= VideoPreviewView.scaleX;
            tmpSizeH *= VideoPreviewView.scaleY;
            tmpViewW *= VideoPreviewView.scaleX;
            tmpViewH *= VideoPreviewView.scaleY;
        } else {
            // In preview, a level other than 1 divides every value by it. For example, level 2
            // turns a 1080x1920 view into 540x960 and posX 300 into 150, with integer division for
            // the view size.
            int level = EngineState.getLevel();
            if (level != 1) {
                tmpMoveX = tmpMoveX / level;
                tmpMoveY = tmpMoveY / level;
                tmpSizeW = tmpSizeW / level;
                tmpSizeH = tmpSizeH / level;
                tmpViewW = tmpViewW / level;
                tmpViewH = tmpViewH / level;
            }
        }
        shader.setUniform2f("move", tmpMoveX, tmpMoveY);
        shader.setUniform2f("view_size", tmpViewW, tmpViewH);
        shader.setUniform2f("size", tmpSizeW, tmpSizeH);
        // Scales stickerRotation by a fixed factor into the angle the shader passes to cos and
        // sin.
        shader.setUniform1f("rotation", 0.017477f * stickerRotation);

        // Fade is always off here, so fadeAlpha stays 1 whatever isFadeShow was set to.
        shader.setUniform1i("isFadeEnable", 0);

        shader.setTime(time);
        // The shader adds speed times its time to clip coordinates, which span 2 across the view,
        // so speedx 0.1 moves the quad a twentieth of the view width per unit of time.
        shader.setUniform1f("speedx", speedX);
        shader.setUniform1f("speedy", speedY);
        shader.setUniform1i("doodleOrNot", doodleOrNot);
        // Binds the sticker texture at index 0 for the fragment shader to sample.
        shader.setTexture(0, renderer);

        mesh.draw();
        shader.end();
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
