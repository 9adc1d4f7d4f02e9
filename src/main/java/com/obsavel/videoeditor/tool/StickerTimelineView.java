/*
 * Draws a horizontally scrolling timeline of sticker clips taken from a MediaDatabase, and lets
 * the user scroll it, tap to select a sticker, and drag the selected sticker's edge handles to
 * change its start and end times. Time maps to pixels at CLIP_FRAME_WIDTH px per msecPerFrame
 * milliseconds. timelinePos is the content x that sits under the fixed center axis, so a content x
 * appears on screen at x - timelinePos + centerX. onMeasure must run before drawing or
 * hit-testing, because centerX, viewHeight and centerRect come from it, and setData supplies the
 * database and duration that drawing and touch handling need. Touch handling changes timelinePos
 * and the selected sticker's gVideoStartTime/gVideoEndTime, and reports scrolling, selection and
 * drags through TimelineListener.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.video.ditorandroids.R;

import java.util.ArrayList;
import java.util.List;

import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaDatabase;

public class StickerTimelineView extends View {

    // width in px of one frame on the timeline
    private static final int CLIP_FRAME_WIDTH = 50;

    /**
     * Milliseconds covered by one CLIP_FRAME_WIDTH-pixel frame. It is static, so every instance
     * shares the value last read from resources in initFromContext.
     */
    public static int msecPerFrame = 1000;
    /**
     * Shortest sticker length, in msec, that a handle drag keeps between start and end; static and
     * overwritten by each constructor.
     */
    public static int clipMinMsec = 500;
    private final String tag = "StickerTimelineView";
    /**
     * Field initializers run after the super constructor and before the constructor bodies, so the
     * handle sizes can be read from these bitmaps there.
     */
    private final Bitmap handleNormalBitmap = BitmapFactory.decodeResource(
            getResources(), R.drawable.btn_conf_music_trim_normal);
    private final Bitmap handlePressedBitmap = BitmapFactory.decodeResource(
            getResources(), R.drawable.btn_conf_music_trim_press);
    private final Bitmap axisBitmap = BitmapFactory.decodeResource(
            getResources(), R.drawable.btn_conf_music_axis);
    /**
     * halfHandleWidth serves both for drawing a handle centered on its x and as the hit-test
     * tolerance on each side of that x.
     */
    private final float handleWidth;
    private final float halfHandleWidth;
    private final float halfHandleHeight;
    /**
     * Screen x of the playhead axis; timeline content is positioned relative to it.
     */
    private int centerX; // center x of the view
    /**
     * Vertical middle of the area below topMargin, where the frame tick lines are drawn.
     */
    private int centerY;
    /**
     * Bounds of the axis bitmap: 6dp wide, centered on centerX, spanning from topMargin to the
     * bottom.
     */
    private RectF centerRect;
    /**
     * Sticker whose handles are drawn and dragged; null when nothing is selected.
     */
    private FxStickerEntity selectedSticker;

    private Paint paint;

    private DisplayMetrics displayMetrics;
    /**
     * Empty band of 10dp above the clip rectangles; static and recomputed by each constructor.
     */
    private static float topMargin;

    private MediaDatabase mediaDatabase;

    /**
     * Total timeline length in px, derived from the duration passed to setData.
     */
    private float contentWidth;
    /**
     * Content x under the axis. Touch scrolling keeps it within [0, contentWidth]; seekTo sets it
     * without clamping.
     */
    private float timelinePos;

    private TimelineListener timelineListener;

    /**
     * lastTouchX gives each move event its incremental diff; downTouchX is kept to tell a tap from
     * a drag on release.
     */
    private float lastTouchX;
    private float downTouchX;

    /**
     * Handle being dragged in SLIDE mode; null when no handle is under the finger.
     */
    private DragSide dragSide = null;
    /**
     * Width of the screen-edge zones where a handle drag auto-scrolls; scrollStep is the largest
     * scroll per move event.
     */
    private static int scrollEdge = 0;
    private static int scrollStep = 0;
    private int viewWidth;
    private int viewHeight;
    /**
     * Gap in px left at each end of a frame tick line; replaced by the resource value.
     */
    private int frameMargin = 10;

    /**
     * TOUCH scrolls the timeline, SLIDE drags a handle, and CLICK is set after a tap.
     */
    private DragMode touchMode = DragMode.TOUCH;

    /**
     * Each constructor sizes the handles from the normal bitmap and then loads the shared timing
     * constants.
     */
    public StickerTimelineView(Context context) {
        super(context);
        handleWidth = handleNormalBitmap.getWidth();
        halfHandleWidth = handleWidth * 0.5f;
        halfHandleHeight = handleNormalBitmap.getHeight() * 0.5f;
        initFromContext(context);
    }

    public StickerTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = handleNormalBitmap.getWidth();
        halfHandleWidth = handleWidth * 0.5f;
        halfHandleHeight = handleNormalBitmap.getHeight() * 0.5f;
        initFromContext(context);
    }

    public StickerTimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handleWidth = handleNormalBitmap.getWidth();
        halfHandleWidth = handleWidth * 0.5f;
        halfHandleHeight = handleNormalBitmap.getHeight() * 0.5f;
        initFromContext(context);
    }

    /**
     * Stretches the handle bitmap to the full view height, centered on xPos; the pressed image
     * marks the side being dragged.
     */
    private void drawHandle(float xPos, boolean isPressed, Canvas canvas) {
        Bitmap bitmap = isPressed ? handlePressedBitmap : handleNormalBitmap;
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(xPos - halfHandleWidth, 0, xPos + halfHandleWidth,
                getHeight());
        canvas.drawBitmap(bitmap, src, dst, null);
    }

    /**
     * Because the timing fields are static, the most recently constructed view's resources apply
     * to all instances. Example: a 1080 px wide screen gives scrollEdge 360 and scrollStep 90.
     */
    private void initFromContext(Context c) {
        Resources resources = this.getResources();
        msecPerFrame = resources.getInteger(R.integer.msec_frame);
        frameMargin = resources.getInteger(R.integer.frame_margin);
        clipMinMsec = resources.getInteger(R.integer.clip_min_msec);
        displayMetrics = c.getResources().getDisplayMetrics();
        scrollEdge = displayMetrics.widthPixels / 3;
        scrollStep = displayMetrics.widthPixels / 12;
        topMargin = displayMetrics.density * 10;
        paint = new Paint();
    }

    // which handle of the selected sticker lies under the given x, or null
    private DragSide getDragSideAt(float xPos) {
        DragSide side = null;
        // Same position formula as onDraw. Example: msecPerFrame 1000, start 2000 ms gives 100 px;
        // with timelinePos 100 and centerX 540, xLeft is 540. LEFT is tested first, so when both
        // handles overlap the left one wins. Callers must ensure selectedSticker is non-null.
        float xLeft = 0 - timelinePos * 1.0f + centerX
                + (int) (1.0f * selectedSticker.gVideoStartTime * CLIP_FRAME_WIDTH / msecPerFrame);
        float xRight = xLeft
                + (int) (1.0f * (selectedSticker.gVideoEndTime - selectedSticker.gVideoStartTime)
                        * CLIP_FRAME_WIDTH / msecPerFrame);
        if (xPos > xLeft - halfHandleWidth && xPos < xLeft + halfHandleWidth) {
            side = DragSide.LEFT;
        } else if (xPos > xRight - halfHandleWidth && xPos < xRight + halfHandleWidth) {
            side = DragSide.RIGHT;
        }
        return side;
    }

    /**
     * Sets colour, style and stroke width for a drawing role chosen by numeric code; any other
     * code leaves the paint as it was.
     */
    private void setPaint(int type) {
        switch (type) {
            case 0:
                // sticker bg
                paint.setColor(Color.parseColor("#a45e61"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1 * displayMetrics.density);
                break;
            case 1:
                // frame lines
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2 * displayMetrics.density);
                break;
            case 2:
                // axis
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2 * displayMetrics.density);
                break;
            case 3:
                // right border
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2 * displayMetrics.density);
                break;
            case 4:
                // select bg
                paint.setColor(Color.parseColor("#e97d7d"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1 * displayMetrics.density);
                break;
            case 5:
                // default bg
                paint.setColor(Color.parseColor("#363636"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1 * displayMetrics.density);
                break;
            default:
                break;
        }
    }

    /**
     * Matches against the entity's startTime/endTime rather than the gVideo fields, with the end
     * excluded, and returns the first match in list order.
     */
    public FxStickerEntity getStickerAtPos(float offset) {
        if (mediaDatabase == null) {
            return null;
        }
        List<FxStickerEntity> stickerList = mediaDatabase.getStickerList();
        if (stickerList != null) {
            for (FxStickerEntity sticker : stickerList) {
                if (offset >= sticker.startTime && offset < sticker.endTime) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /**
     * Uses the gVideo times with an exclusive end. getStickerAtMsec uses an inclusive end, so the
     * two differ exactly at a sticker's end time.
     */
    public FxStickerEntity getStickerAtTime(int msec) {
        if (mediaDatabase == null) {
            return null;
        }
        List<FxStickerEntity> stickerList = mediaDatabase.getStickerList();
        if (stickerList != null) {
            for (FxStickerEntity sticker : stickerList) {
                if ((msec >= sticker.gVideoStartTime) && (msec < sticker.gVideoEndTime)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /**
     * offset is in seconds, for example 2.5 becomes 2500 ms. The selection changes only when
     * selected is true, and then a miss clears it.
     */
    public FxStickerEntity selectStickerAt(boolean selected, float offset) {
        int msec = (int) (offset * 1000);
        FxStickerEntity sticker = getStickerAtMsec(msec);

        if (selected) {
            selectedSticker = sticker;
            this.invalidate();
        }
        return sticker;
    }

    public void clearSelection() {
        selectedSticker = null;
        invalidate();
    }

    /**
     * Example: 2500 ms with msecPerFrame 1000 gives 2500 / 1000 * 50 = 125 px, truncated to whole
     * pixels. Listeners are called only when seekListener is true.
     */
    public void seekTo(int msec, boolean seekListener) {
        this.timelinePos = (int) (1.0f * msec / msecPerFrame * CLIP_FRAME_WIDTH);
        invalidate();
        if (seekListener && timelineListener != null) {
            FxStickerEntity sticker = getStickerAtMsec(msec);
            timelineListener.onTimelineChanged(getTimeline());
            timelineListener.onStickerChanged(sticker);
        }
    }

    /**
     * Copies the entity's startTime/endTime in seconds into the gVideo msec fields, for example
     * 1.2 s becomes 1200, replacing any dragged values. It always returns true.
     */
    public boolean selectSticker(FxStickerEntity selected) {
        selected.gVideoStartTime = (int) (0 + selected.startTime * 1000);
        selected.gVideoEndTime = (int) (0 + selected.endTime * 1000);
        selectedSticker = selected;
        invalidate();
        return true;
    }

    /**
     * Clears the selection and returns to scroll mode.
     */
    public void resetSticker(FxStickerEntity stickerSelected) {
        selectedSticker = null;
        touchMode = DragMode.TOUCH;
        invalidate();
    }

    /**
     * width is the timeline duration in msec; for example 30000 ms with msecPerFrame 1000 gives
     * contentWidth 1500 px.
     */
    public void setData(MediaDatabase med, int width) {
        this.mediaDatabase = med;
        contentWidth = 1.0f * width * CLIP_FRAME_WIDTH / msecPerFrame;
        invalidate();
    }

    /**
     * Returns [first, end) frame indexes spanning half the view width on each side of _pos,
     * clamped to the content, with the end rounded up. Example: _pos 100, centerX 540,
     * contentWidth 1500 gives left -440 clamped to 0 and right 640, so the range is [0, 13).
     */
    public int[] getVisibleFrameRange(float _pos) {
        // _pos timeline->x pos
        float left = _pos - centerX;
        float right = _pos + centerX;
        if (left < 0) {
            left = 0;
        }
        if (right > contentWidth) {
            right = contentWidth;
        }
        return new int[] {
                (int) left / CLIP_FRAME_WIDTH,
                (int) right % CLIP_FRAME_WIDTH == 0 ? (int) right / CLIP_FRAME_WIDTH
                        : (int) right / CLIP_FRAME_WIDTH + 1
        };
    }

    /**
     * Inverse of seekTo: 125 px becomes 2500 ms.
     */
    public int getMsecForTimeline() {
        return (int) (1.0f * timelinePos * msecPerFrame / CLIP_FRAME_WIDTH);
    }

    /**
     * The end time counts as inside, and the first match in list order wins, so at a boundary
     * shared by two stickers the earlier list entry is returned.
     */
    public FxStickerEntity getStickerAtMsec(int msec) {
        if (mediaDatabase == null) {
            return null;
        }
        List<FxStickerEntity> stickerList = mediaDatabase.getStickerList();
        if (stickerList != null) {
            for (FxStickerEntity sticker : stickerList) {
                if ((msec >= sticker.gVideoStartTime) && (msec <= sticker.gVideoEndTime)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /**
     * Truncates toward zero and keeps the sign, so negative drag deltas map to negative msec; for
     * example -7 px becomes -140 ms.
     */
    public int pxToMsec(float pos) {
        return (int) (1.0f * pos * msecPerFrame / CLIP_FRAME_WIDTH);
    }

    /**
     * Pixel position truncated to int; listeners receive this as the timeline value.
     */
    public int getTimeline() {
        return (int) timelinePos;
    }

    /**
     * Drawing order gives the layering: background, content strip, sticker blocks, frame ticks,
     * handles, and the axis on top. Without a database only the background is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // background
        canvas.drawARGB(0xcc, 31, 33, 33);
        if (mediaDatabase == null) {
            return;
        }

        int[] frameRange = getVisibleFrameRange(timelinePos);
        setPaint(5);
        // The content strip starts at the left edge of the first visible frame and ends where the
        // content ends.
        float startX = 0 - timelinePos + centerX + (frameRange[0]) * CLIP_FRAME_WIDTH;
        // screen x where the content ends
        float contentEndX = 0 - timelinePos + centerX + contentWidth;
        canvas.drawRect(startX, 0 + topMargin, contentEndX, viewHeight, paint);
        float endX;

        // draw sticker clip
        if (mediaDatabase != null && mediaDatabase.getStickerList() != null) {
            ArrayList<FxStickerEntity> stickers = mediaDatabase.getStickerList();
            for (int index = 0; index < stickers.size(); index++) {
                FxStickerEntity sticker = stickers.get(index);
                startX = 0 - timelinePos * 1.0f + centerX + (int) (1.0f * sticker.gVideoStartTime
                        * CLIP_FRAME_WIDTH / msecPerFrame);
                endX = startX + (int) (1.0f * (sticker.gVideoEndTime - sticker.gVideoStartTime)
                        * CLIP_FRAME_WIDTH / msecPerFrame);
                // The loop stops at the first sticker that starts past the content end, so no
                // later list entries are drawn.
                if (startX > contentEndX) {
                    break;
                }
                // Drawing writes back to the entity here: a sticker running past the content end
                // gets its gVideoEndTime shortened to the content end.
                if (endX > contentEndX) {
                    sticker.gVideoEndTime = (int) ((contentEndX - startX) * msecPerFrame
                            / CLIP_FRAME_WIDTH) + sticker.gVideoStartTime;
                    endX = contentEndX;
                }
                if (sticker.equals(selectedSticker)) {
                    setPaint(4);
                } else {
                    setPaint(0);
                }
                canvas.drawRect(startX, 0 + topMargin, endX, viewHeight, paint);
                setPaint(3);
                canvas.drawLine(endX - 1 * displayMetrics.density, 0 + topMargin, endX - 1
                        * displayMetrics.density, viewHeight, paint);

            }
        }
        setPaint(1);
        for (int frameIndex = frameRange[0]; frameIndex < frameRange[1]; frameIndex++) {
            // Each frame tick is inset by frameMargin at both ends; with frameMargin 10 a 50 px
            // frame gets a 30 px line.
            startX = 0 - timelinePos + centerX + frameIndex * CLIP_FRAME_WIDTH + frameMargin;
            endX = startX + CLIP_FRAME_WIDTH - frameMargin * 2;
            if (startX > contentEndX) {
                break;
            }
            // Only the last visible tick is clipped at the content end.
            if (frameIndex == frameRange[1] - 1 && endX > contentEndX) {
                endX = contentEndX;
            }
            canvas.drawLine(startX, centerY, endX, centerY, paint);
        }

        // All three modes are listed, so handles show whenever a sticker is selected.
        if (selectedSticker != null && (touchMode == DragMode.CLICK
                || touchMode == DragMode.SLIDE || touchMode == DragMode.TOUCH)) {
            // drag handles of the selected sticker
            startX = 0 - timelinePos + centerX
                    + (int) (1.0f * selectedSticker.gVideoStartTime * CLIP_FRAME_WIDTH / msecPerFrame);
            endX = startX
                    + (int) (1.0f * (selectedSticker.gVideoEndTime - selectedSticker.gVideoStartTime)
                            * CLIP_FRAME_WIDTH / msecPerFrame);

            // Handles are kept inside the content, and start never lies right of end.
            if (endX > contentEndX) {
                endX = contentEndX;
            }
            if (startX > endX) {
                startX = endX;
            }
            // The dragged handle is drawn pressed and drawn second so it sits on top where the two
            // overlap.
            if (dragSide == DragSide.LEFT) {
                drawHandle(endX, false, canvas);
                drawHandle(startX, true, canvas);
            } else if (dragSide == DragSide.RIGHT) {
                drawHandle(startX, false, canvas);
                drawHandle(endX, true, canvas);
            } else {
                drawHandle(startX, false, canvas);
                drawHandle(endX, false, canvas);
            }
        }
        // The axis is drawn last so it stays above the stickers and handles.
        setPaint(2);
        canvas.drawBitmap(axisBitmap, null, centerRect, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is used here, because getWidth/getHeight still hold the previous
        // layout's size.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        // Example: height 200 and topMargin 30 (density 3) give centerY (200 + 30) / 2 = 115.
        centerX = viewWidth / 2;
        centerY = (int) ((viewHeight + topMargin) / 2f);
        centerRect = new RectF(centerX - displayMetrics.density * 3, topMargin, centerX
                + displayMetrics.density * 3, viewHeight);
    }

    /**
     * Always returns true so the view receives the whole gesture, through to UP or CANCEL.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (timelineListener != null) {
                    timelineListener.onTouchDown(this);
                }

                // Keeps a scrolling parent from taking over the gesture; it is released again on
                // UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = downTouchX = event.getX();
                if (selectedSticker != null) {
                    // Only a selected sticker has handles; with no selection the gesture scrolls.
                    dragSide = getDragSideAt(event.getX());
                    if (dragSide != null) {
                        touchMode = DragMode.SLIDE;
                    } else {
                        touchMode = DragMode.TOUCH;
                    }
                } else {
                    touchMode = DragMode.TOUCH;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mediaDatabase != null) {
                    float xx = event.getX();
                    float diff = xx - lastTouchX;
                    // Moves under 0.01 px are ignored and do not update lastTouchX.
                    if (Math.abs(diff) < 0.01) {
                        break;
                    }
                    // Scroll mode: moving the finger right decreases timelinePos, bringing earlier
                    // content under the axis. Scrolling also drops the selection.
                    if (touchMode == DragMode.TOUCH || touchMode == DragMode.CLICK) {
                        selectedSticker = null;
                        timelinePos -= diff;
                        if (timelinePos < 0) {
                            timelinePos = 0;
                        } else if (timelinePos > contentWidth) {
                            timelinePos = contentWidth;
                        }
                    } else if (touchMode == DragMode.SLIDE && selectedSticker != null) {
                        // auto-scroll while dragging near the screen edges
                        if (xx < scrollEdge && diff < 0) {
                            // Scroll speed grows with depth into the left zone. Example: xx 90,
                            // scrollEdge 360 gives p 0.75, so with scrollStep 90 the view scrolls
                            // 67.5 px. diff grows by the same amount so the handle follows the
                            // moving content. Near the start it stops at 0.
                            if (timelinePos >= scrollStep) {
                                float p = 1.0f * (scrollEdge - xx) / scrollEdge;
                                diff -= p * scrollStep;
                                timelinePos -= p * scrollStep;
                            } else {
                                diff -= timelinePos;
                                timelinePos = 0;
                            }
                            if (timelineListener != null) {
                                FxStickerEntity sticker = getStickerAtMsec(pxToMsec(timelinePos));
                                timelineListener.onTimelineChanged(getTimeline());
                                timelineListener.onStickerChanged(sticker);
                            }
                        } else if (xx > displayMetrics.widthPixels - scrollEdge && diff > 0) {
                            if (timelinePos + scrollStep > contentWidth) {
                                diff += contentWidth - timelinePos;
                                timelinePos = contentWidth;
                            } else {
                                float p = 1.0f * (scrollEdge - displayMetrics.widthPixels + xx)
                                        / scrollEdge;
                                diff += p * scrollStep;
                                timelinePos += p * scrollStep;
                            }
                            if (timelineListener != null) {
                                FxStickerEntity sticker = getStickerAtMsec(pxToMsec(timelinePos));
                                timelineListener.onTimelineChanged(getTimeline());
                                timelineListener.onStickerChanged(sticker);
                            }
                        }
                        // The pixel movement, including any auto-scroll, becomes a msec delta
                        // applied to the dragged edge.
                        int diffTime = pxToMsec(diff);

                        // With one sticker, the left edge is clamped to [0, end - clipMinMsec] and
                        // the right edge to [start + clipMinMsec, the content duration]. The bound
                        // check runs last, so it wins when the two conflict.
                        if (this.mediaDatabase.getStickerList().size() == 1) {
                            if (dragSide == DragSide.LEFT) {
                                selectedSticker.gVideoStartTime += diffTime;

                                int confirmedClipStartTime = selectedSticker.gVideoEndTime
                                        - clipMinMsec;
                                if (selectedSticker.gVideoStartTime > confirmedClipStartTime) {
                                    selectedSticker.gVideoStartTime = confirmedClipStartTime;
                                }
                                if (selectedSticker.gVideoStartTime < 0) {
                                    selectedSticker.gVideoStartTime = 0;
                                }

                            } else {
                                selectedSticker.gVideoEndTime += diffTime;

                                int confirmedClipEndTime = selectedSticker.gVideoStartTime
                                        + clipMinMsec;
                                if (selectedSticker.gVideoEndTime < confirmedClipEndTime) {
                                    selectedSticker.gVideoEndTime = confirmedClipEndTime;
                                }

                                int max = pxToMsec(contentWidth);
                                if (selectedSticker.gVideoEndTime > max) {
                                    selectedSticker.gVideoEndTime = max;
                                }
                            }
                        } else if (this.mediaDatabase.getStickerList().size() > 1) {
                            // With several stickers, neighbours are found by list position. The
                            // dragged edge is held CLIP_FRAME_WIDTH msec away from the neighbour,
                            // or clamped to 0 or the content duration at the ends. The
                            // minimum-length clamp runs last and takes precedence.
                            int rank = this.mediaDatabase.getStickerList().indexOf(selectedSticker);
                            if (dragSide == DragSide.LEFT) {
                                selectedSticker.gVideoStartTime += diffTime;

                                FxStickerEntity prev;
                                if (rank != 0) {
                                    prev = this.mediaDatabase.getStickerList().get(rank - 1);
                                    if (selectedSticker.gVideoStartTime < prev.gVideoEndTime
                                            + CLIP_FRAME_WIDTH) {
                                        selectedSticker.gVideoStartTime = prev.gVideoEndTime
                                                + CLIP_FRAME_WIDTH;
                                    }
                                } else {
                                    if (selectedSticker.gVideoStartTime < 0) {
                                        selectedSticker.gVideoStartTime = 0;
                                    }
                                }
                                int confirmedClipStartTime = selectedSticker.gVideoEndTime
                                        - clipMinMsec;
                                if (selectedSticker.gVideoStartTime > confirmedClipStartTime) {
                                    selectedSticker.gVideoStartTime = confirmedClipStartTime;
                                }

                            } else {
                                selectedSticker.gVideoEndTime += diffTime;
                                FxStickerEntity next;
                                if (rank != this.mediaDatabase.getStickerList().size() - 1) {
                                    next = this.mediaDatabase.getStickerList().get(rank + 1);
                                    if (selectedSticker.gVideoEndTime > next.gVideoStartTime
                                            - CLIP_FRAME_WIDTH) {
                                        selectedSticker.gVideoEndTime = next.gVideoStartTime
                                                - CLIP_FRAME_WIDTH;
                                    }
                                } else {
                                    int max = pxToMsec(contentWidth);
                                    if (selectedSticker.gVideoEndTime > max) {
                                        selectedSticker.gVideoEndTime = max;
                                    }
                                }
                                int confirmedClipEndTime = selectedSticker.gVideoStartTime
                                        + clipMinMsec;
                                if (selectedSticker.gVideoEndTime < confirmedClipEndTime) {
                                    selectedSticker.gVideoEndTime = confirmedClipEndTime;
                                }

                            }
                        }

                        // Side code 0 means the left handle and 1 the right.
                        if (timelineListener != null) {
                            timelineListener.onStickerDragging((dragSide == DragSide.LEFT) ? 0 : 1,
                                    selectedSticker);
                        }
                    }
                    invalidate();
                    lastTouchX = xx;

                    // Scroll mode reports on every move; SLIDE reports position only from the
                    // auto-scroll branches above.
                    if (timelineListener != null && touchMode != DragMode.SLIDE) {
                        FxStickerEntity sticker = getStickerAtMsec(pxToMsec(timelinePos));
                        timelineListener.onTimelineChanged(getTimeline());
                        timelineListener.onStickerChanged(sticker);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a handle drag reports the final edge. Selection and SLIDE mode are kept
                // until the next ACTION_DOWN.
                if (touchMode == DragMode.SLIDE && selectedSticker != null
                        && timelineListener != null) {
                    timelineListener.onStickerDragEnd((dragSide == DragSide.LEFT) ? 0 : 1,
                            selectedSticker);
                } else {
                    lastTouchX = 0;
                    float totalDiff = event.getX() - downTouchX;
                    dragSide = null;
                    touchMode = DragMode.TOUCH;

                    boolean seeked = false;
                    int msec = 0;
                    // Under 10 px of total movement counts as a tap. The tapped time is the
                    // content x under the finger. Example: timelinePos 100, x 640, centerX 540
                    // gives 200 px, which is 4000 ms.
                    if (Math.abs(totalDiff) < 10) {
                        touchMode = DragMode.CLICK;

                        msec = pxToMsec(timelinePos + event.getX() - centerX);
                        if (this.mediaDatabase != null) {
                            FxStickerEntity sticker = getStickerAtMsec(msec);

                            if (sticker != null) {
                                selectedSticker = sticker;
                                // seek to the nearer end of the tapped sticker
                                if (msec > selectedSticker.gVideoStartTime
                                        + ((selectedSticker.gVideoEndTime - selectedSticker.gVideoStartTime)) / 2) {
                                    seeked = true;
                                    seekTo(selectedSticker.gVideoEndTime, true);
                                } else {
                                    seeked = true;
                                    seekTo(selectedSticker.gVideoStartTime, true);
                                }
                            } else {
                                // With no sticker at the tap, the sticker under the playhead is
                                // selected.
                                msec = pxToMsec(timelinePos);
                                sticker = getStickerAtMsec(msec);
                                selectedSticker = sticker;
                            }
                        }

                    } else {
                        // After a scroll, the sticker under the playhead becomes the selection, or
                        // none.
                        msec = pxToMsec(timelinePos);
                        FxStickerEntity sticker = getStickerAtMsec(msec);
                        selectedSticker = sticker;
                    }
                    if (timelineListener != null) {
                        // The time is passed in seconds. seeked is true only when a tap hit a
                        // sticker, and msec stays 0 for a tap without a database.
                        timelineListener.onTouchUp(seeked, msec / 1000f);
                    }

                    invalidate();

                }
                // Lets the parent intercept touches again once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Holds a single listener; setting another replaces it, and null stops all callbacks.
     */
    public void setOnTimelineListener(TimelineListener l) {
        timelineListener = l;
    }

}
