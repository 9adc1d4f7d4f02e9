/*
 * Draws a horizontally scrolling timeline of voice clips from a MediaDatabase and lets the user
 * scrub, select, trim, extend and delete them. The playhead is fixed at the view's horizontal
 * center, and timelinePos, in pixels, is how far the content has scrolled under it. Positions
 * convert at 50 pixels per msecPerFrame milliseconds. Clip-editing methods such as
 * addSoundAtCursor and trimSelected read mediaDatabase directly, so setData comes first. Changes
 * redraw the view and report the pixel position and the clip under the playhead to the
 * TimelineCallback. A recording uses startRecord, addSoundAtCursor, extendSelected and then
 * finishRecording, each acting on selectedSound.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.util2.FileUtil;

import java.util.ArrayList;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;

/**
 * 时间轴view;
 */
public class VoiceTimelineView extends View {

    /**
     * Milliseconds covered by one 50-pixel frame. It is static and every constructed instance
     * overwrites it from R.integer.msec_frame, so all instances share the last value loaded.
     */
    public static int msecPerFrame = 1000;
    /**
     * Shortest clip length in milliseconds that trimming and adding keep. Like msecPerFrame, it is
     * reloaded from resources by each instance.
     */
    public static int clipMinMsec = 500;
    private final String tag = "VoiceTimelineView";
    private final Bitmap trimNormalBitmap;
    private final Bitmap trimPressBitmap;
    private final Bitmap axisBitmap;
    /**
     * Handle sizes come from the normal trim bitmap; the pressed bitmap is drawn into the same
     * rectangle.
     */
    private final float bitmapWidth;
    private final float halfBitmapWidth;
    private final float halfBitmapHeight;
    private static int scrollEdge = 0;
    private static int scrollStep = 0;
    private TimelineCallback listener;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Scroll offset in pixels of the content under the center playhead; touch scrolling keeps it
     * between 0 and maxTimeline.
     */
    private float timelinePos;
    /**
     * Top inset of the clip track, 10 dp. It is static, so it holds the value computed by the
     * latest instance.
     */
    private static float trackTop;
    private int centerX;
    private int centerY;
    private DisplayMetrics displayMetrics;
    /**
     * Length of the whole timeline in pixels, derived by setData from a duration in milliseconds.
     */
    private float maxTimeline;
    private MediaDatabase mediaDatabase;
    /**
     * The clip whose edges get handles and are moved by trims; null means nothing is selected.
     */
    private SoundEntity selectedSound;
    private RectF indicatorRect;
    private float lastTouchX;
    /**
     * X of the last ACTION_DOWN, used on release to tell a tap (under 10 px of travel) from a
     * drag.
     */
    private float downX;
    /**
     * Set when a move arrives during a handle press, so onSlideFinished fires once on release.
     */
    private boolean hasSlid;
    private boolean canTrim = true;
    /**
     * The handle the current press grabbed, or null when the press missed both handles.
     */
    private DragSide trimSide = null;
    private int frameMargin = 10;
    /**
     * Gesture or recording state; onDraw shows handles only in CLICK, SLIDE and TOUCH.
     */
    private DragMode touchMode = DragMode.TOUCH;

    public VoiceTimelineView(Context context, AttributeSet attributes) {
        super(context, attributes);

        // Each constructor decodes the same three bitmaps before initResources, because
        // bitmapWidth and the half sizes are final and must be set here.
        trimNormalBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_conf_music_trim_normal);
        trimPressBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_conf_music_trim_press);
        axisBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_conf_music_axis);
        bitmapWidth = trimNormalBitmap.getWidth();
        halfBitmapWidth = 0.5F * bitmapWidth;
        halfBitmapHeight = 0.5F * trimNormalBitmap.getHeight();

        initResources(context);
    }

    public VoiceTimelineView(Context context) {
        super(context);

        trimNormalBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_conf_music_trim_normal);
        trimPressBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_conf_music_trim_press);
        axisBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_conf_music_axis);
        bitmapWidth = trimNormalBitmap.getWidth();
        halfBitmapWidth = 0.5F * bitmapWidth;
        halfBitmapHeight = 0.5F * trimNormalBitmap.getHeight();

        initResources(context);
    }

    public VoiceTimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        trimNormalBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_conf_music_trim_normal);
        trimPressBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_conf_music_trim_press);
        axisBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_conf_music_axis);
        bitmapWidth = trimNormalBitmap.getWidth();
        halfBitmapWidth = 0.5F * bitmapWidth;
        halfBitmapHeight = 0.5F * trimNormalBitmap.getHeight();

        initResources(context);
    }

    /**
     * Draws a handle bitmap centered on x and stretched to the full view height; flag picks the
     * pressed image.
     */
    private void drawHandle(float x, boolean flag, Canvas canvas) {
        Bitmap bitmap;
        if (flag)
            bitmap = trimPressBitmap;
        else
            bitmap = trimNormalBitmap;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectf = new RectF(x - halfBitmapWidth, 0.0F, x
                + halfBitmapWidth, getHeight());
        canvas.drawBitmap(bitmap, rect, rectf, null);
    }

    /**
     * Replaces the static msecPerFrame and clipMinMsec, so their declared defaults hold only until
     * an instance exists.
     */
    private void initResources(Context context) {
        msecPerFrame = getResources().getInteger(R.integer.msec_frame);
        frameMargin = getResources().getInteger(R.integer.frame_margin);
        clipMinMsec = getResources().getInteger(R.integer.clip_min_msec);
        displayMetrics = context.getResources().getDisplayMetrics();
        trackTop = 10F * displayMetrics.density;
        paint = new Paint();
    }

    /**
     * Moves one edge of selectedSound by a pixel delta converted to milliseconds, then clamps it.
     * With a single clip, the left edge stays between 0 and end minus clipMinMsec, and the right
     * edge between start plus clipMinMsec and the timeline end. With several clips, list order is
     * taken as time order. The left edge may not pass the previous clip's end, and the right edge
     * may not pass the next clip's start. The minimum length is applied last, so it wins over the
     * neighbour limit.
     */
    private void trimSelected(float deltaMsec) {
        // The delta is truncated twice. With 1000 ms per frame, a drag of -25.7 px becomes -25 px
        // and then -500 ms.
        int msec = pixelToMsec((int) deltaMsec);
        // An empty list matches neither branch, so nothing changes.
        if (mediaDatabase.getVoiceList().size() == 1) {
            if (trimSide == DragSide.LEFT) {
                selectedSound.gVideoStartTime += msec;
                int leftSide = selectedSound.gVideoEndTime - clipMinMsec;
                if (selectedSound.gVideoStartTime > leftSide)
                    selectedSound.gVideoStartTime = leftSide;
                if (selectedSound.gVideoStartTime < 0) {
                    selectedSound.gVideoStartTime = 0;
                }
            } else {
                selectedSound.gVideoEndTime += msec;
                int rightSide = selectedSound.gVideoStartTime + clipMinMsec;
                if (selectedSound.gVideoEndTime < rightSide) {
                    selectedSound.gVideoEndTime = rightSide;
                }
                int maxMsec = pixelToMsec(maxTimeline);
                if (selectedSound.gVideoEndTime > maxMsec) {
                    selectedSound.gVideoEndTime = maxMsec;
                }
            }
        } else if (mediaDatabase.getVoiceList().size() > 1) {
            int index = mediaDatabase.getVoiceList().indexOf(selectedSound);
            if (trimSide == DragSide.LEFT) {
                selectedSound.gVideoStartTime += msec;
                if (index == 0) {
                    if (selectedSound.gVideoStartTime < 0)
                        selectedSound.gVideoStartTime = 0;
                } else {
                    SoundEntity prevSoundEntity = mediaDatabase.getVoiceList().get(index - 1);
                    if (selectedSound.gVideoStartTime < prevSoundEntity.gVideoEndTime) {
                        selectedSound.gVideoStartTime = prevSoundEntity.gVideoEndTime;
                    }
                }
                int rightSide = selectedSound.gVideoEndTime - clipMinMsec;
                if (selectedSound.gVideoStartTime > rightSide)
                    selectedSound.gVideoStartTime = rightSide;
            } else {
                selectedSound.gVideoEndTime += msec;
                if (index == mediaDatabase.getVoiceList().size() - 1) {
                    int leftSide = pixelToMsec(maxTimeline);
                    if (selectedSound.gVideoEndTime > leftSide)
                        selectedSound.gVideoEndTime = leftSide;
                } else {
                    SoundEntity nextSoundEntity = mediaDatabase.getVoiceList().get(index + 1);
                    if (selectedSound.gVideoEndTime > nextSoundEntity.gVideoStartTime) {
                        selectedSound.gVideoEndTime = nextSoundEntity.gVideoStartTime;
                    }
                }
                int rightSide = selectedSound.gVideoStartTime + clipMinMsec;
                if (selectedSound.gVideoEndTime < rightSide) {
                    selectedSound.gVideoEndTime = rightSide;
                }
            }
        }
    }

    /**
     * Hit-tests x against the screen positions of selectedSound's start and end, each within half
     * a handle width on either side. The start is checked first, so on a clip short enough for
     * both zones to overlap, LEFT wins. Returns null when trimming is off or neither handle is
     * hit.
     */
    private DragSide getTrimSideAt(float x) {
        DragSide trimSide = null;
        if (!canTrim)
            return null;
        // Screen x of timeline position zero. With timelinePos 200, centerX 300, 1000 ms per frame
        // and a clip starting at 4000 ms, scrollX is 100 and the start handle sits at 100 + 200 =
        // 300 px.
        float scrollX = -timelinePos + centerX;
        float startX = (int) (selectedSound.gVideoStartTime * 50 * 1.0F / msecPerFrame);
        // Despite its name, this is the clip's width in pixels; it is added to the start below.
        float stopX = (int) ((selectedSound.gVideoEndTime - selectedSound.gVideoStartTime) * 1.0F * 50.0F / msecPerFrame);
        float startXScroll = scrollX
                + startX;
        float stopXScroll = startXScroll
                + stopX;
        float handleWidth2 = halfBitmapWidth;
        if (x > startXScroll - handleWidth2
                && x < startXScroll + handleWidth2) {
            trimSide = DragSide.LEFT;
        } else if (x > stopXScroll - handleWidth2
                && x < stopXScroll + handleWidth2) {
            trimSide = DragSide.RIGHT;
        }
        return trimSide;
    }

    /**
     * Selects one of six fixed paint styles by index, with stroke widths scaled by screen density;
     * any other index leaves the paint unchanged. onDraw uses 5 for the track background, 0 and 4
     * for unselected and selected clips, 3 for clip end lines and 1 for frame ticks.
     */
    private void setPaint(int i) {
        switch (i) {
            case 0:
                paint.setColor(Color.parseColor("#a45e61"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1F * displayMetrics.density);
                break;
            case 1:
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2F * displayMetrics.density);
                break;
            case 2:
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2 * displayMetrics.density);
                break;
            case 3:
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2F * displayMetrics.density);
                break;
            case 4:
                paint.setColor(Color.parseColor("#e97d7d"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1F * displayMetrics.density);
                break;
            case 5:
                paint.setColor(Color.parseColor("#363636"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1F * displayMetrics.density);
                break;
        }
    }

    /**
     * Fifty pixels equal msecPerFrame milliseconds, truncated toward zero. With 1000 ms per frame,
     * 125 px gives 2500 ms.
     */
    public int pixelToMsec(float pixel) {
        return (int) (1.0f * pixel * msecPerFrame / 50);
    }

    /**
     * Attaches the recorded file to the selected clip and returns a code. The result is 0 with no
     * selection or no path, 1 when the recording was under one second and the clip was deleted,
     * and 2 when the clip is kept. Duration is read from MediaPlayer when create returns a player;
     * otherwise the duration is left as it was.
     */
    public synchronized int finishRecording(Context context, String filePath, long msec) {
        int log = 1;
        // Set before the null checks, so it changes even when 0 is returned; in this mode onDraw
        // draws no handles.
        touchMode = DragMode.RECORD_DONE;
        if (selectedSound != null && filePath != null) {
            selectedSound.path = filePath;
            Uri uri = Uri.parse(filePath);
            if (uri != null) {
                MediaPlayer player = MediaPlayer.create(context, uri);
                if (player != null) {
                    selectedSound.duration = player.getDuration();
                    player.release();
                }
            } else {
                selectedSound.duration = selectedSound.gVideoEndTime - selectedSound.gVideoStartTime;
            }
            // Steps one pixel forward unless already at the end, so the position reported below is
            // one pixel past where it was.
            if (timelinePos < maxTimeline)
                timelinePos++;
            if (msec < 1000L) {
                // Short recordings are removed together with their file, and deleteSound also
                // clears the selection and returns touchMode to TOUCH.
                deleteSound(selectedSound, true);
                return 1;
            } else {
                log = 2;
                invalidate();
                if (listener != null) {
                    listener.onTimelineChanged(getTimeline());
                    // The listener hears whichever clip is now under the playhead, which may be
                    // the new one or null.
                    SoundEntity sound = getSoundAt(pixelToMsec(timelinePos));
                    listener.onSoundChanged(sound);
                }
                selectedSound = null;
            }
        } else {
            log = 0;
        }
        return log;
    }

    /**
     * Returns the first clip in list order whose start and end, both inclusive, bracket msec, so
     * at a shared boundary the earlier listed clip wins. Returns null when there is no database,
     * no list or no match.
     */
    public SoundEntity getSoundAt(int msec) {

        SoundEntity result;
        if (mediaDatabase == null) {
            result = null;
        } else {
            if (mediaDatabase.getVoiceList() != null) {
                for (SoundEntity entity : mediaDatabase.getVoiceList()) {
                    if (msec >= entity.gVideoStartTime && msec <= entity.gVideoEndTime)
                        return entity;
                }
            }
            result = null;
        }
        return result;

    }

    /**
     * Looks up the clip under the playhead; when flag is set it also becomes the selection, even
     * if null, and the view redraws.
     */
    public SoundEntity selectAtCursor(boolean flag) {
        SoundEntity soundentity = getSoundAt(pixelToMsec(timelinePos));
        if (flag) {
            selectedSound = soundentity;
            invalidate();
        }
        return soundentity;
    }

    public void clearSelection() {
        selectedSound = null;
        invalidate();
    }

    /**
     * Stores the position truncated to a whole pixel: with 1000 ms per frame, 2510 ms gives 125.5
     * and then 125 px. Notification looks up the clip by the exact msec, not by the truncated
     * pixel.
     */
    public void seekToMsec(int msec, boolean notif) {
        timelinePos = (int) (msec * 1.0F / msecPerFrame * 50);
        invalidate();
        if (notif && listener != null) {
            SoundEntity entity = getSoundAt(msec);
            listener.onTimelineChanged(getTimeline());
            listener.onSoundChanged(entity);
        }
    }

    public void setData(MediaDatabase database, int cursor) {
        mediaDatabase = database;
        // cursor is a duration in milliseconds. Integer arithmetic truncates before the float
        // store, so 12345 ms at 1000 ms per frame gives 617 px.
        maxTimeline = (cursor * 50 / msecPerFrame);
        invalidate();
    }

    /**
     * Deletes the clip's file through FileUtil, removes the clip from the list, clears the
     * selection and resets touchMode. flag decides whether to redraw now; addSoundAtCursor passes
     * false.
     */
    public void deleteSound(SoundEntity sound, boolean flag) {
        if (mediaDatabase != null && sound != null && mediaDatabase.getVoiceList() != null) {
            FileUtil.deleteFile(sound.path);
            mediaDatabase.getVoiceList().remove(sound);
            selectedSound = null;
            touchMode = DragMode.TOUCH;
            if (flag)
                invalidate();
        }
    }

    /**
     * Grows selectedSound's end by msec and keeps end_time equal to gVideoEndTime. The end is
     * capped at the timeline end for the last clip, or at the next clip's start otherwise. The
     * playhead advances only by the part that fit. Returns 0 with no selection, 1 when the cap cut
     * the growth and 2 when all of it fit. Example: end 4800, next start 5000, msec 300 gives
     * 5100, capped to 5000; realMsec is 300 - 100 = 200 and the result is 1.
     */
    public int extendSelected(int msec) {
        int flag = 0;
        if (selectedSound == null) {
            flag = 0;
        } else {
            int index = mediaDatabase.getVoiceList().indexOf(selectedSound);
            selectedSound.gVideoEndTime = selectedSound.gVideoEndTime + msec;
            selectedSound.end_time = selectedSound.gVideoEndTime;
            int realMsec = msec;
            if (index == mediaDatabase.getVoiceList().size() - 1) {
                int leftSide = pixelToMsec(maxTimeline);
                if (selectedSound.gVideoEndTime > leftSide) {
                    SoundEntity entity = selectedSound;
                    realMsec = msec - (selectedSound.gVideoEndTime - leftSide);
                    entity.gVideoEndTime = leftSide;
                    selectedSound.end_time = leftSide;
                }
            } else {
                SoundEntity nextSoundEntity = mediaDatabase.getVoiceList().get(index + 1);
                if (selectedSound.gVideoEndTime > nextSoundEntity.gVideoStartTime) {
                    SoundEntity entity = selectedSound;
                    realMsec = msec - (selectedSound.gVideoEndTime - nextSoundEntity.gVideoStartTime);
                    entity.gVideoEndTime = nextSoundEntity.gVideoStartTime;
                    selectedSound.end_time = nextSoundEntity.gVideoStartTime;
                }
            }

            timelinePos = timelinePos + msecToPixel(realMsec);
            invalidate();
            if (listener != null) {
                listener.onTimelineChanged(getTimeline());
                listener.onSoundChanged(selectedSound);
            }
            flag = realMsec < msec ? 1 : 2;
        }
        return flag;
    }

    /**
     * Returns the first and the one-past-last 50-pixel frame index visible around pixel, with half
     * the view width on each side, clipped to 0 and maxTimeline. The end rounds up, so a partly
     * visible frame counts. With centerX 300, pixel 400 and maxTimeline 2000, x runs from 100 to
     * 700 and the range is 2 to 14.
     */
    public int[] getFrameRange(float pixel) {
        int[] range = new int[2];
        int startFrame;
        int endFrame;
        int staX = (int) (pixel - centerX) >= 0 ? (int) (pixel - centerX) : 0;
        int endX = (int) (pixel + centerX) >= maxTimeline ? (int) maxTimeline : (int) (pixel + centerX);
        startFrame = staX / 50;
        if (endX % 50 == 0)
            endFrame = endX / 50;
        else
            endFrame = 1 + (endX / 50);
        range[0] = startFrame;
        range[1] = endFrame;

        return range;
    }

    /**
     * Inverse of pixelToMsec, truncating to whole pixels: 2510 ms at 1000 ms per frame gives 125
     * px.
     */
    public int msecToPixel(int msec) {
        return (int) (msec * 1.0f / msecPerFrame * 50);
    }

    /**
     * Creates a clip starting at the playhead and inserts it with addVoiceEntity, so the list
     * position chosen there decides which clip counts as next. If the room up to the next clip's
     * start, or up to the timeline end when the clip is last, is under clipMinMsec, the clip is
     * removed and null is returned. Otherwise the end is the start plus end_time minus start_time,
     * capped at that limit, and the clip becomes the selection.
     */
    public SoundEntity addSoundAtCursor() {
        int curMsec = 0;
        SoundEntity sound = SoundEntity.createSoundEntity("", "", 0, 0, 0, 0, true, 50);
        sound.gVideoStartTime = this.getMsecForTimeline();
        this.mediaDatabase.addVoiceEntity(sound);

        int index = mediaDatabase.getVoiceList().indexOf(sound);
        SoundEntity nextSoundEntity;
        if (mediaDatabase.getVoiceList().size() == 1 || index == mediaDatabase.getVoiceList().size() - 1) {
            curMsec = pixelToMsec(maxTimeline);
            if (curMsec - getMsecForTimeline() < clipMinMsec) {
                deleteSound(sound, false);
                return null;
            }
            sound.gVideoEndTime = sound.end_time - sound.start_time + sound.gVideoStartTime;
            if (sound.gVideoEndTime > curMsec) {
                sound.gVideoEndTime = curMsec;
            }
        } else {
            nextSoundEntity = mediaDatabase.getVoiceList().get(index + 1);
            if (nextSoundEntity.gVideoStartTime - getMsecForTimeline() < clipMinMsec) {
                deleteSound(sound, false);
                return null;
            }
            sound.gVideoEndTime = sound.end_time - sound.start_time + sound.gVideoStartTime;
            if (sound.gVideoEndTime > nextSoundEntity.gVideoStartTime) {
                sound.gVideoEndTime = nextSoundEntity.gVideoStartTime;
            }
        }
        this.selectedSound = sound;
        this.invalidate();
        return sound;
    }

    /**
     * Only switches the mode; while it is RECORD, onDraw draws no handles.
     */
    public synchronized void startRecord() {
        touchMode = DragMode.RECORD;
    }

    /**
     * Playhead position in milliseconds, truncated; the synchronized methods share this view's
     * lock.
     */
    public synchronized int getMsecForTimeline() {
        return (int) (timelinePos * 1.0F * msecPerFrame / 50);
    }

    /**
     * Playhead position in whole pixels, the value listeners receive through onTimelineChanged.
     */
    public synchronized int getTimeline() {
        return (int) timelinePos;
    }

    /**
     * Paints in layers: a translucent fill, the track background from the first visible frame to
     * the timeline end, each clip block with a line at its end, frame ticks, handles for the
     * selection and finally the playhead bitmap. Until setData supplies a database, only the fill
     * is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int[] frameRange;
        super.onDraw(canvas);
        canvas.drawARGB(204, 31, 33, 33);
        if (mediaDatabase == null)
            return;
        frameRange = getFrameRange(timelinePos);

        // 绘制大背景;
        setPaint(5);
        float startX = -timelinePos + centerX + frameRange[0] * 50;
        // Screen x of the timeline end; clips, ticks and handles are cut off here.
        float stopX = -timelinePos + centerX + maxTimeline;
        canvas.drawRect(startX, 0.0F + trackTop, stopX, viewHeight, paint);
        if (mediaDatabase != null && mediaDatabase.getVoiceList() != null) {

            ArrayList<SoundEntity> list = mediaDatabase.getVoiceList();

            for (int i = 0; i < list.size(); i++) {
                SoundEntity sound = list.get(i);
                float scrollX = -timelinePos + centerX;
                int sex = (int) (sound.gVideoStartTime * 50 * 1.0F / msecPerFrame);
                float startX1 = scrollX + sex;
                sex = (int) ((sound.gVideoEndTime - sound.gVideoStartTime) * 1.0F * 50.0F / msecPerFrame);
                float stopX1 = startX1 + sex;
                // List order is taken as time order, so the loop stops at the first clip that
                // starts past the timeline end.
                if (startX1 > stopX)
                    break;
                // Drawing also writes back: a clip reaching past the end has gVideoEndTime
                // shortened to fit. With 1000 ms per frame, a clip cut to 40 px ends 800 ms after
                // its start.
                if (stopX1 > stopX) {
                    stopX1 = stopX;
                    sound.gVideoEndTime = ((int) ((stopX - startX1) * msecPerFrame / 50)) + sound.gVideoStartTime;
                }
                if (sound.equals(selectedSound)) {
                    setPaint(4);
                } else {
                    setPaint(0);
                }

                // 绘制小背景
                canvas.drawRect(startX1, 0.0F + trackTop, stopX1,
                        viewHeight, paint);
                setPaint(3);
                // The end line sits one dp inside the clip's right edge.
                canvas.drawLine(stopX1 - 1.0F * displayMetrics.density, 0.0F + trackTop,
                        stopX1 - 1.0F * displayMetrics.density, viewHeight, paint);
            }
        }

        // 绘制单元格;
        setPaint(1);
        for (int index = frameRange[0]; index < frameRange[1]; index++) {
            // Each tick is a horizontal line at centerY, inset frameMargin pixels at both ends of
            // its 50-pixel cell; with a margin of 10 a tick spans 30 px.
            float sex = -timelinePos + centerX + index * 50 + frameMargin;
            float stopX1 = sex + 50 - (frameMargin * 2);
            if (sex > stopX)
                break;
            // Only the last visible tick can cross the timeline end, so only it is trimmed.
            if (index == frameRange[1] - 1 && stopX1 > stopX)
                stopX1 = stopX;

            canvas.drawLine(sex, centerY, stopX1, centerY, paint);
        }

        // 绘制起始, 结束位置;
        if (selectedSound != null
                && (touchMode == DragMode.CLICK || touchMode == DragMode.SLIDE || touchMode == DragMode.TOUCH)) {
            float scrollX = -timelinePos + centerX;
            int sex = (int) (selectedSound.gVideoStartTime * 50 * 1.0F / msecPerFrame);
            float startX1 = scrollX + sex;
            sex = (int) ((selectedSound.gVideoEndTime - selectedSound.gVideoStartTime) * 1.0F * 50.0F / msecPerFrame);
            float stopX1 = startX1 + sex;
            // Handles are kept at or before the timeline end, and the start is never drawn right
            // of the end.
            if (stopX1 > stopX)
                stopX1 = stopX;
            if (startX1 > stopX1)
                startX1 = stopX1;
            // The pressed image marks the dragged side. It is drawn second, so it covers the other
            // handle when they overlap.
            if (canTrim)
                if (trimSide == DragSide.LEFT) {
                    drawHandle(stopX1, false, canvas);
                    drawHandle(startX1, true, canvas);
                } else if (trimSide == DragSide.RIGHT) {
                    drawHandle(startX1, false, canvas);
                    drawHandle(stopX1, true, canvas);
                } else {
                    drawHandle(startX1, false, canvas);
                    drawHandle(stopX1, false, canvas);
                }
        }

        setPaint(2);
        // Draws the playhead bitmap into the 6 dp strip that onMeasure builds at the center.
        canvas.drawBitmap(axisBitmap, null, indicatorRect, null);
    }

    /**
     * Caches the size and the center. centerY is midway between trackTop and the bottom, which is
     * the vertical middle of the track, and the playhead strip runs from trackTop down at centerX.
     */
    protected void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        centerX = viewWidth / 2;
        float bgTop = viewHeight + trackTop;
        centerY = (int) (bgTop / 2.0F);
        indicatorRect = new RectF(centerX - 3F * displayMetrics.density, trackTop,
                centerX + 3F * displayMetrics.density, viewHeight);
    }

    /**
     * Down picks SLIDE when it lands on a handle of the selection, else TOUCH, and stops the
     * parent from intercepting. Move in TOUCH or RECORD_DONE scrolls the timeline, clears the
     * selection, redraws and reports. In SLIDE, move sets hasSlid and leaves the switch. Up ends a
     * handle press by seeking to the grabbed edge. Otherwise, under 10 px of travel counts as a
     * tap that selects the clip under the finger.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0: // ACTION_DOWN
                if (listener != null)
                    listener.onTouchDown(this);
                getParent().requestDisallowInterceptTouchEvent(true);
                // Both hold the x truncated to a whole pixel.
                lastTouchX = downX = (int) event.getX();
                if (selectedSound != null) {
                    trimSide = getTrimSideAt(event.getX());
                    if (trimSide != null) {
                        touchMode = DragMode.SLIDE;
                    } else {
                        touchMode = DragMode.TOUCH;
                    }
                } else {
                    touchMode = DragMode.TOUCH;
                }
                break;
            case 1: // ACTION_UP
            case 3: // ACTION_CANCEL
                // After a handle press, onSlideFinished fires only if a move happened, and the
                // playhead then seeks to the grabbed edge.
                if (touchMode == DragMode.SLIDE && selectedSound != null) {
                    if (hasSlid && listener != null) {
                        hasSlid = false;
                        listener.onSlideFinished(this);
                    }
                    if (trimSide == DragSide.LEFT)
                        seekToMsec(selectedSound.gVideoStartTime, true);
                    else
                        seekToMsec(selectedSound.gVideoEndTime, true);
                } else {
                    lastTouchX = 0.0F;
                    float actualPos = event.getX() - downX;
                    trimSide = null;
                    touchMode = DragMode.TOUCH;
                    if (Math.abs(actualPos) < 10F) {
                        touchMode = DragMode.CLICK;
                        // The finger's timeline pixel is timelinePos plus its offset from centerX.
                        // With timelinePos 200, centerX 300 and x 350, that is 250 px, or 5000 ms
                        // at 1000 ms per frame. Past the clip's midpoint the playhead jumps to its
                        // end, otherwise to its start.
                        int curMsec = pixelToMsec((int) ((timelinePos + event.getX()) - centerX));
                        SoundEntity sound = getSoundAt(curMsec);
                        if (sound != null) {
                            selectedSound = sound;
                            if (curMsec > selectedSound.gVideoStartTime + (selectedSound.gVideoEndTime - selectedSound.gVideoStartTime) / 2) {
                                seekToMsec(selectedSound.gVideoEndTime, true);
                            } else {
                                seekToMsec(selectedSound.gVideoStartTime, true);
                            }
                        } else {
                            // A tap on empty track, or a drag, selects whatever lies under the
                            // playhead, possibly null.
                            selectedSound = getSoundAt(pixelToMsec(timelinePos));
                        }

                    } else {
                        selectedSound = getSoundAt(pixelToMsec(timelinePos));
                    }

                    invalidate();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case 2: // ACTION_MOVE
                float x = event.getX();
                float deltaX = x - lastTouchX;
                // Moves under one pixel return without updating lastTouchX, so small motions add
                // up until they pass a pixel.
                if (Math.abs(deltaX) < 1.0F) {
                    return true;
                }

                if (touchMode == DragMode.TOUCH || touchMode == DragMode.RECORD_DONE) {
                    selectedSound = null;
                    // Moving the finger right pulls the content right, so timelinePos drops by the
                    // delta before being clamped to 0 and maxTimeline.
                    timelinePos -= deltaX;
                    if (timelinePos < 0F)
                        timelinePos = 0.0F;
                    else if (timelinePos > maxTimeline)
                        timelinePos = maxTimeline;

                } else if (touchMode == DragMode.SLIDE && selectedSound != null) {
                    hasSlid = true;
                    // 拖动手柄时在此结束本次事件处理
                    if (touchMode == DragMode.SLIDE) {
                        break;
                    }
                    if (x < scrollEdge && deltaX < 0.0F) {
                        if (timelinePos >= scrollStep) {
                            float recal = (scrollEdge - x) / scrollEdge;
                            timelinePos = timelinePos - ((scrollStep) * recal);
                            deltaX = deltaX - recal * scrollStep;
                        } else {
                            deltaX = deltaX - timelinePos;
                            timelinePos = 0.0f;
                        }

                        if (listener != null) {
                            SoundEntity sound = getSoundAt(pixelToMsec(timelinePos));
                            listener.onTimelineChanged(getTimeline());
                            listener.onSoundChanged(sound);
                        }

                    } else if (x > displayMetrics.widthPixels - scrollEdge && deltaX > 0.0F) {

                        if (timelinePos + scrollStep > maxTimeline) {
                            deltaX = deltaX + (maxTimeline - timelinePos);
                            timelinePos = maxTimeline;
                        } else {
                            float recal = (scrollEdge - displayMetrics.widthPixels + x) / scrollEdge * scrollStep;
                            timelinePos = timelinePos + recal;
                            deltaX = deltaX + recal;
                        }
                        if (listener != null) {
                            SoundEntity sound = getSoundAt(pixelToMsec(timelinePos));
                            listener.onTimelineChanged(getTimeline());
                            listener.onSoundChanged(sound);
                        }
                    }
                    trimSelected(deltaX);
                }

                invalidate();
                lastTouchX = x;
                // Reports after each scroll step, together with the redraw.
                if (listener != null) {
                    SoundEntity sound = getSoundAt(pixelToMsec(timelinePos));
                    listener.onTimelineChanged(getTimeline());
                    listener.onSoundChanged(sound);
                }
                break;

        }
        return true;
    }

    /**
     * Replaces any earlier listener; null turns callbacks off, since every call site checks for
     * it.
     */
    public void setOnTimelineListener(TimelineCallback callback) {
        listener = callback;
    }

}
