/*
 * Draws a scrollable audio timeline and lets the user edit it: the time under a fixed centre axis
 * is the current position, each sound of the attached MediaDatabase is drawn as a bar, and the
 * user can scroll, tap to select a sound, or drag the two handles of the selected sound to trim
 * it. Pixels and time convert at 50 pixels per msecPerFrame milliseconds. scrollOffset holds the
 * pixel distance from the timeline start to the centre axis. setDatabase supplies both the sound
 * list and totalWidth, the pixel length that bounds scrolling, trimming and adding. Touches move
 * the view between the DragMode states TOUCH, CLICK and SLIDE, change the sounds' gVideoStartTime
 * and gVideoEndTime in place, and report the scroll position and the sound under the axis to the
 * ConfigTimelineListener.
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
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.video.ditorandroids.R;

import java.util.ArrayList;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;

public class TimelineView extends View {

    private final String		logTag = "TimelineView";

    /**
     * Static, so every constructor's call to initResources overwrites it from a resource integer
     * for all instances; all conversions divide by it, so it must not be zero.
     */
    public static int			msecPerFrame = 1000;				//milliseconds represented by one 50px frame
    public static int			clipMinMsec = 500;					//minimum clip length in milliseconds when trimming
    private Paint				paint;
    private MediaDatabase		mediaDatabase;
    /**
     * Pixel length of the whole timeline, set by setDatabase; scrollOffset is kept within 0 to
     * this value and trimmed ends may not pass it.
     */
    private float				totalWidth;
    private int					viewHeight;							//view height
    private int					viewWidth;							//view width
    private int					centerX;
    private int					baseLineY;
    /**
     * Pixels from the timeline start to the time shown under the centre axis, so a content x maps
     * to the screen as x - scrollOffset + centerX.
     */
    private float				scrollOffset;						// screen scroll offset
    /**
     * X of the previous touch event, used to turn each ACTION_MOVE into a delta.
     */
    private float				lastTouchX;
    /**
     * X at ACTION_DOWN, used on release to tell a tap (under 10 px of travel) from a scroll.
     */
    private float				downTouchX;
    private DisplayMetrics		displayMetrics;
    private final Bitmap		trimNormalBitmap;
    private final Bitmap		trimPressBitmap;
    private final Bitmap		axisBitmap;
    /**
     * Hit-test and drawing half-widths come from the normal handle bitmap, so the pressed bitmap
     * is drawn with the same width.
     */
    private final float			handleWidth;
    private final float			handleHalfWidth;
    private final float			handleHalfHeight;
    private DragSide			dragSide = null;					//which handle is being dragged
    private RectF				axisRect;
    /**
     * Sound whose handles are drawn and trimmed; it must be an element of the database's sound
     * list, because trimSound looks up its neighbours by index.
     */
    private SoundEntity			selectedSound;
    private ConfigTimelineListener	listener;
    private static int			scrollEdgeWidth = 0;				//can scroll screen when margin screen edge
    private static int			scrollStep = 0;						//screen scroll stepping
    private static float		density10;							//ten times the screen density

    private int					frameMargin = 10;					//margin pixels  on the frame

    /**
     * Set on ACTION_DOWN to SLIDE when a handle was hit and to TOUCH otherwise, and on a short tap
     * to CLICK; ACTION_MOVE scrolls in TOUCH or CLICK and trims in SLIDE.
     */
    private DragMode			touchState = DragMode.TOUCH;

    private boolean				touchEnabled = true;

    /**
     * Each constructor decodes the three bitmaps before sizing the handles from the normal one,
     * and only then loads the shared scale values.
     */
    public TimelineView(Context context) {
        super(context);

        trimNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_trim_normal);
        trimPressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_trim_press);
        axisBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_axis);

        handleWidth = trimNormalBitmap.getWidth();
        handleHalfWidth = handleWidth * 0.5f;
        handleHalfHeight = trimNormalBitmap.getHeight() * 0.5f;
        initResources(context);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        trimNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_trim_normal);
        trimPressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_trim_press);
        axisBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_axis);

        handleWidth = trimNormalBitmap.getWidth();
        handleHalfWidth = handleWidth * 0.5f;
        handleHalfHeight = trimNormalBitmap.getHeight() * 0.5f;

        initResources(context);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        trimNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_trim_normal);
        trimPressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_trim_press);
        axisBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_conf_music_axis);

        handleWidth = trimNormalBitmap.getWidth();
        handleHalfWidth = handleWidth * 0.5f;
        handleHalfHeight = trimNormalBitmap.getHeight() * 0.5f;

        initResources(context);
    }

    /**
     * Stretches the chosen bitmap to the full view height, centred on x, so a handle's touch area
     * in hitTestHandle matches what is drawn.
     */
    private void drawHandle(final float x, final boolean down, final Canvas canvas) {
        final Bitmap bmp = down ? trimPressBitmap : trimNormalBitmap;
        final Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        final RectF dst = new RectF(x - handleHalfWidth, 0f, x + handleHalfWidth, this.getHeight());
        canvas.drawBitmap(bmp, src, dst, null);
    }

    /**
     * Writes the static scale values, so creating any TimelineView resets them for every instance.
     * With a 1080 px wide screen, the edge zone is 360 px and the scroll step is 90 px.
     */
    private void initResources(Context context) {
        msecPerFrame = getResources().getInteger(R.integer.msec_frame);
        frameMargin = getResources().getInteger(R.integer.frame_margin);
        clipMinMsec = getResources().getInteger(R.integer.clip_min_msec);
        displayMetrics = context.getResources().getDisplayMetrics();
        scrollEdgeWidth = displayMetrics.widthPixels / 3;
        scrollStep = displayMetrics.widthPixels / 12;
        density10 = displayMetrics.density * 10;
        paint = new Paint();
    }

    /**
     * The pixel delta is truncated to int before conversion, so drags under one pixel move
     * nothing. Each branch applies its clamps in a fixed order, and the last clamp wins when two
     * of them conflict.
     */
    private void trimSound(float trimW) {
        //move the start or end of the selected sound by the dragged distance
        int trimmedMsec = pixelsToMsec((int) trimW);
        // With one sound, only the timeline bounds and the minimum length apply; an empty list
        // leaves the sound unchanged.
        if (mediaDatabase.getSoundList().size() == 1) {
            // if there is only one sound

            if (dragSide == DragSide.LEFT) {
                //if slide left handle
                selectedSound.gVideoStartTime += trimmedMsec;
                // Keeps at least clipMinMsec between the handles. For example, with end 3000 and
                // clipMinMsec 500, a start pushed to 2800 becomes 2500.
                int newGVideoStartTime = selectedSound.gVideoEndTime - clipMinMsec;
                if (selectedSound.gVideoStartTime > newGVideoStartTime) {
                    selectedSound.gVideoStartTime = newGVideoStartTime;
                }
                // Applied after the length clamp, so a sound shorter than clipMinMsec ends with
                // its start at 0 instead of a negative value.
                if (selectedSound.gVideoStartTime < 0) {
                    selectedSound.gVideoStartTime = 0;
                }
            } else {
                //if slide right handle
                selectedSound.gVideoEndTime += trimmedMsec;
                // Keeps the minimum length; the timeline-end clamp that follows takes priority if
                // the two conflict.
                int newGVideoEndTime = selectedSound.gVideoStartTime + clipMinMsec;
                if (selectedSound.gVideoEndTime < newGVideoEndTime) {
                    selectedSound.gVideoEndTime = newGVideoEndTime;
                }
                // The timeline end is totalWidth converted to milliseconds, e.g. 3000 px at 1000
                // ms per frame is 60000 ms.
                int endTime = pixelsToMsec(this.totalWidth);
                if (selectedSound.gVideoEndTime > endTime) {
                    selectedSound.gVideoEndTime = endTime;
                }
            }
        } else if (mediaDatabase.getSoundList().size() > 1) {
            //if there is more than one sound

            int index = mediaDatabase.getSoundList().indexOf(selectedSound);
            // List neighbours are treated as timeline neighbours, so sounds are expected in
            // start-time order without overlaps.
            if (dragSide == DragSide.LEFT) {
                //if slide left handle

                selectedSound.gVideoStartTime += trimmedMsec;

                // The first sound may only stop at time 0; the others may not cross the end of the
                // sound before them.
                if (index == 0) {
                    //if the first sound
                    if (selectedSound.gVideoStartTime < 0) {
                        selectedSound.gVideoStartTime = 0;
                    }
                } else {
                    // For example, if the previous sound ends at 4000 and the start is dragged to
                    // 3800, the start becomes 4000.
                    SoundEntity preSound = mediaDatabase.getSoundList().get(index - 1);
                    if (selectedSound.gVideoStartTime < preSound.gVideoEndTime) {
                        selectedSound.gVideoStartTime = preSound.gVideoEndTime;
                    }
                }

                //adjust the distance between left handle and right handle
                int newGVideoStartTime = selectedSound.gVideoEndTime - clipMinMsec;
                // The minimum length is checked last, so it can pull the start back over the
                // previous sound's end when the sound is shorter than clipMinMsec.
                if (selectedSound.gVideoStartTime > newGVideoStartTime) {
                    selectedSound.gVideoStartTime = newGVideoStartTime;
                }

            } else {
                //if slide right handle
                selectedSound.gVideoEndTime += trimmedMsec;

                // The last sound is bounded by the timeline end; the others by the next sound's
                // start.
                if (index == (mediaDatabase.getSoundList().size() - 1)) {
                    //if the last sound
                    int endTime = pixelsToMsec(this.totalWidth);
                    if (selectedSound.gVideoEndTime > endTime) {
                        selectedSound.gVideoEndTime = endTime;
                    }
                } else {
                    // For example, if the next sound starts at 9000, an end dragged to 9300
                    // becomes 9000.
                    SoundEntity nextSound = mediaDatabase.getSoundList().get(index + 1);
                    if (selectedSound.gVideoEndTime > nextSound.gVideoStartTime) {
                        selectedSound.gVideoEndTime = nextSound.gVideoStartTime;
                    }
                }

                //adjust the distance between left handle and right handle
                int newGVideoEndTime = selectedSound.gVideoStartTime + clipMinMsec;
                // The minimum length is checked last here too, so it overrides the neighbour
                // bound.
                if (selectedSound.gVideoEndTime < newGVideoEndTime) {
                    selectedSound.gVideoEndTime = newGVideoEndTime;
                }

            }
        }

    }

    /**
     * Uses the same int truncation as onDraw, so hit areas line up with the drawn handles. LEFT is
     * tested first, so where the two handles overlap the left one wins. Returns null when the
     * touch misses both handles.
     */
    private DragSide hitTestHandle(float xPos) {
        DragSide result = null;
        // For example, with centerX 540, scrollOffset 100, start 2000 ms and 1000 ms per frame,
        // the left handle sits at 540 - 100 + 100 = 540.
        float startOffset = -scrollOffset + centerX
                + (int) (1.0f * (selectedSound.gVideoStartTime) * 50 / msecPerFrame);
        float endOffset = startOffset + (int) (1.0f * (selectedSound.gVideoEndTime - selectedSound.gVideoStartTime) * 50
                / msecPerFrame);

        if (xPos > (startOffset - handleHalfWidth) && xPos < (startOffset + handleHalfWidth)) {
            result = DragSide.LEFT;
        } else if (xPos > (endOffset - handleHalfWidth) && xPos < (endOffset + handleHalfWidth)) {
            result = DragSide.RIGHT;
        }

        return result;
    }

    /**
     * Set paint;
     * 
     * @param type
     */
    private void setPaint(int type) {
        // Every call reconfigures the single shared Paint, so each draw call must be preceded by
        // the matching setPaint; an unknown type leaves the paint unchanged. Stroke widths are
        // scaled by the screen density.
        switch (type) {
            case PaintType.PAINT_LINE:
                paint.setColor(Color.parseColor("#a45e61"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1 * displayMetrics.density);
                break;
            case PaintType.PAINT_TIMELINE:
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2 * displayMetrics.density);
                break;
            case PaintType.PAINT_AXIS:
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1 * displayMetrics.density);
                break;
            case PaintType.PAINT_HANDLE:
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2 * displayMetrics.density);
                break;
            case PaintType.PAINT_SELECT_LINE:
                paint.setColor(Color.parseColor("#e97d7d"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1 * displayMetrics.density);
                break;
            case PaintType.PAINT_BACK_COLOR:
                paint.setColor(Color.parseColor("#363636"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1 * displayMetrics.density);
                break;
            default:
                break;
        }
    }

    /**
     * For example, 125 px at 1000 ms per frame is 125 * 1000 / 50 = 2500 ms.
     */
    public int pixelsToMsec(float pixels) {
        return (int) (pixels * 1.0f * msecPerFrame / 50);
    }

    /**
     * Both bounds are inclusive, so at a shared boundary the sound earlier in the list is
     * returned; returns null when there is no database, no list, or no sound at that time.
     */
    public SoundEntity findSoundAt(int msec) {
        if (mediaDatabase == null) {
            return null;
        }
        if (mediaDatabase.getSoundList() != null) {
            for (SoundEntity soundObj : mediaDatabase.getSoundList()) {
                if (msec >= soundObj.gVideoStartTime && msec <= soundObj.gVideoEndTime) {
                    return soundObj;
                }
            }
        }
        return null;
    }

    /**
     * return the sound under the cursor and optionally select it;
     */
    public SoundEntity getSoundAtCursor(boolean selected) {
        // The time under the centre axis is the scroll offset converted to milliseconds.
        SoundEntity res = this.findSoundAt(pixelsToMsec(scrollOffset));
        if (selected) {
            selectedSound = res;
            invalidate();
        }
        return res;
    }

    /**
     * Clear the current sound selection;
     */
    public void clearSelection() {
        selectedSound = null;
        invalidate();
    }

    /**
     * Seek this timeline to specified time and move screen to the right place ;
     * 
     * @param msec
     * @param notifyListeners
     */
    public void seekTo(int msec, boolean notifyListeners) {
        // The result is truncated to whole pixels and not clamped to the timeline. For example,
        // 2500 ms at 1000 ms per frame gives 125 px.
        scrollOffset = (int) (1.0f * msec / msecPerFrame * 50);
        invalidate();
        if (notifyListeners && listener != null) {
            SoundEntity entity = findSoundAt(msec);
            // The listener receives the scroll offset in pixels, not milliseconds.
            int currentScrollTime = this.getTimeline();
            listener.onTimelineScrolled(currentScrollTime);
            listener.onCurrentSoundChanged(entity);
        }
    }

    /**
     * set the media database and the total timeline width from the duration;
     * 
     * @param mediaDatabase
     * @param soundDuration
     */
    public void setDatabase(MediaDatabase mediaDatabase, int soundDuration) {
        this.mediaDatabase = mediaDatabase;
        // For example, a 60000 ms duration at 1000 ms per frame gives 3000 px, i.e. 60 frames.
        this.totalWidth = (float) 50 * soundDuration / msecPerFrame;

        invalidate();
    }

    /**
     * Remove sound from timeline and mediaDataBase;
     * 
     * @param soundObj
     */
    public void removeSound(SoundEntity soundObj) {
        if (mediaDatabase == null || mediaDatabase.getSoundList() == null) {
            return;
        }

        // Clears the selection and returns to TOUCH so that no handles are drawn for a sound that
        // is no longer in the list.
        mediaDatabase.getSoundList().remove(soundObj);
        selectedSound = null;
        touchState = DragMode.TOUCH;
        invalidate();

    }

    /**
     * Add one sound to MMediaDatabase;
     * 
     * @param soundObj
     * @return false if there is no room for the sound at the current position
     */
    public boolean addSound(SoundEntity soundObj) {
        if (mediaDatabase == null) {
            return false;
        }
        // The new sound starts at the time under the centre axis.
        soundObj.gVideoStartTime = getMsecForTimeline();
        mediaDatabase.addSoundEntity(soundObj);
        // The index is looked up after insertion to find the sound that follows the new one, if
        // any.
        int index = mediaDatabase.getSoundList().indexOf(soundObj);
        int endTime = pixelsToMsec(totalWidth);

        // A sound with nothing after it is bounded by the timeline end; otherwise it is bounded by
        // the next sound's start.
        if (mediaDatabase.getSoundList().size() == 1 || index == mediaDatabase.getSoundList().size() - 1) {
            // If less than clipMinMsec remains, the insertion is undone and false is returned,
            // leaving the list as it was.
            if ((endTime - getMsecForTimeline()) < clipMinMsec) {
                mediaDatabase.getSoundList().remove(soundObj);

                return false;
            } else {
                // The length is the source's end_time minus start_time. For example, a cursor at
                // 10000 with a 0 to 8000 source and a 15000 ms timeline end gives 10000 to 15000.
                soundObj.gVideoEndTime = soundObj.gVideoStartTime + soundObj.end_time - soundObj.start_time;
                if (soundObj.gVideoEndTime > endTime) {
                    soundObj.gVideoEndTime = endTime;
                }
            }

        } else {
            SoundEntity nextSound = mediaDatabase.getSoundList().get(index + 1);
            // The same room check as above, measured up to the following sound's start.
            if ((nextSound.gVideoStartTime - getMsecForTimeline()) < clipMinMsec) {
                mediaDatabase.getSoundList().remove(soundObj);
                return false;
            } else {
                soundObj.gVideoEndTime = soundObj.gVideoStartTime + soundObj.end_time - soundObj.start_time;
                if (soundObj.gVideoEndTime > nextSound.gVideoStartTime) {
                    soundObj.gVideoEndTime = nextSound.gVideoStartTime;
                }
            }

        }

        EdLog.logInfo(logTag, "addSoundEntity=" + soundObj.gVideoStartTime + "---" + soundObj.gVideoEndTime + "---"
                + soundObj.start_time + "---" + soundObj.end_time);
        invalidate();

        return true;
    }

    //get current screen range;
    public int[] getVisibleRange(float offset) {
        // Returns frame indices, with the first inclusive and the last exclusive, that cover half
        // a view width on each side of the offset, clamped to the timeline.
        int[] result = new int[2];

        float start = offset - centerX;
        float end = offset + centerX;

        if (start < 0) {
            start = 0;
        }

        if (end > totalWidth) {
            end = totalWidth;
        }

        // The first index rounds down and the last rounds up. For example, an offset of 300 with
        // centerX 200 covers pixels 100 to 500, giving [2, 10]; an end of 510 would give 11.
        result[0] = (int) start / 50;
        result[1] = (int) end % 50 == 0 ? (int) end / 50 : (int) end / 50 + 1;

        return result;
    }

    public MediaDatabase getMediaDatabase() {
        return mediaDatabase;
    }

    //get current scroll time
    public int getMsecForTimeline() {
        // Same conversion as pixelsToMsec(scrollOffset): the time in milliseconds under the centre
        // axis.
        return (int) (scrollOffset * 1.0f * msecPerFrame / 50);
    }

    /**
     * Scroll offset truncated to whole pixels; this is the value passed to onTimelineScrolled.
     */
    public int getTimeline() {
        return (int) scrollOffset;
    }

    /**
     * Draw timeline and bitmap in the screen
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Semi-transparent tint over the whole view, drawn even when there is no database.
        canvas.drawARGB(0xCC, 0x1f, 0x21, 0x21);

        if (mediaDatabase != null) {
            //draw the background bar
            //获取可见范围
            int[] visibleRange = getVisibleRange(scrollOffset);
            // The background bar and the sound bars start density10 below the top and run to the
            // bottom of the view.
            setPaint(PaintType.PAINT_BACK_COLOR);
            // Screen x of time 0; adding a content pixel x gives its position on screen.
            float startOffset = -scrollOffset + centerX;
            canvas.drawRect(startOffset + visibleRange[0] * 50, 0f + density10, startOffset + totalWidth, viewHeight,
                    paint);

            //Draw the colorful soundEntity;then
            //draw the current selectSound's a timeline on the top
            if (mediaDatabase != null && mediaDatabase.getSoundList() != null) {
                ArrayList<SoundEntity> soundList = mediaDatabase.getSoundList();
                for (int i = 0; i < soundList.size(); i++) {
                    SoundEntity curSound = soundList.get(i);

                    // Same int truncation as hitTestHandle, so the bars and the handle hit areas
                    // agree.
                    float startCanvas = startOffset + (int) (1.0f * (curSound.gVideoStartTime) * 50 / msecPerFrame);
                    float endCanvas = startCanvas
                            + (int) (1.0f * (curSound.gVideoEndTime - curSound.gVideoStartTime) * 50 / msecPerFrame);
                    // Stopping here relies on the list being ordered by start time.
                    if (startCanvas > (startOffset + totalWidth)) {//starts beyond the end of the timeline;
                        break;
                    }
                    // A bar running past the timeline end is cut there, and its gVideoEndTime is
                    // rewritten to match, so drawing can change the model.
                    if (endCanvas > (startOffset + totalWidth)) {
                        endCanvas = startOffset + totalWidth;
                        curSound.gVideoEndTime = (int) ((endCanvas - startCanvas) * msecPerFrame / 50)
                                + curSound.gVideoStartTime;
                    }
                    // The selected sound is drawn in the highlight colour; all others use the
                    // normal bar colour.
                    if (curSound.equals(selectedSound)) {
                        setPaint(PaintType.PAINT_SELECT_LINE);
                    } else {
                        setPaint(PaintType.PAINT_LINE);
                    }
                    canvas.drawRect(startCanvas, 0f + density10, endCanvas, viewHeight, paint);

                    setPaint(PaintType.PAINT_HANDLE);
                    // The dark line is drawn one density unit inside each bar's right edge,
                    // separating adjacent sounds.
                    canvas.drawLine(endCanvas - 1 * displayMetrics.density, 0f + density10, endCanvas - 1
                            * displayMetrics.density, viewHeight, paint);// this is the split line between two clips.
                }
            }

            // draw the timeline
            setPaint(PaintType.PAINT_TIMELINE);
            // Each 50 px frame gets a short segment on the baseline, inset by frameMargin on both
            // sides, so gaps mark the frame boundaries.
            int margin = frameMargin;

            for (int i = visibleRange[0]; i < visibleRange[1]; i++) {

                float startPIntX = startOffset + i * 50;
                float start = startPIntX + margin;
                // For example, with a margin of 10, frame 3 spans content pixels 160 to 190.
                float end = start + 50 - margin * 2;
                if (start > (startOffset + totalWidth)) {
                    break;
                }
                // Only the last visible frame can cross the timeline end, so only it is clipped.
                if (i == visibleRange[1] - 1) {
                    if (end > (startOffset + totalWidth)) {
                        end = (startOffset + totalWidth);
                    }
                }

                canvas.drawLine(start, baseLineY, end, baseLineY, paint);
            }

            // The pressed handle is drawn second so that it lies on top when the two handles
            // overlap.
            if (selectedSound != null && (touchState == DragMode.CLICK || touchState == DragMode.SLIDE
                    || touchState == DragMode.TOUCH)) {

                float startHandleX = -scrollOffset + centerX
                        + (int) (1.0f * (selectedSound.gVideoStartTime) * 50 / msecPerFrame);
                float endHandleX = startHandleX + (int) (1.0f * (selectedSound.gVideoEndTime - selectedSound.gVideoStartTime)
                        * 50 / msecPerFrame);
                // Clamped to the drawn end and kept ordered, so handles stay over the visible bar.
                if (endHandleX > startOffset + totalWidth) {
                    endHandleX = startOffset + totalWidth;
                }
                if (startHandleX > endHandleX) {
                    startHandleX = endHandleX;
                }
                // dragSide picks which handle uses the pressed bitmap; with null, both are drawn
                // normal.
                if (dragSide == DragSide.LEFT) {
                    drawHandle(endHandleX, false, canvas);
                    drawHandle(startHandleX, true, canvas);
                } else if (dragSide == DragSide.RIGHT) {
                    drawHandle(startHandleX, false, canvas);
                    drawHandle(endHandleX, true, canvas);
                } else {
                    drawHandle(startHandleX, false, canvas);
                    drawHandle(endHandleX, false, canvas);
                }
            }
            setPaint(PaintType.PAINT_AXIS);
            // The axis bitmap is stretched over axisRect, the fixed centre line that marks the
            // current time.
            canvas.drawBitmap(axisBitmap, null, axisRect, null);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout values below come from super.onMeasure's size and are read by onDraw and the
        // touch code.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is set by super.onMeasure, so these values follow the size being
        // measured now.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        centerX = viewWidth / 2;
        // Centres the frame baseline in the area below the density10 strip at the top.
        baseLineY = (int) ((viewHeight + density10) / 2);
        // The axis is 6 density units wide, centred on centerX, and spans the same height as the
        // bars.
        axisRect = new RectF(centerX - 3 * displayMetrics.density, density10, centerX + 3 * displayMetrics.density,
                viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events other than down, move, up and cancel change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchTimeline(this);
                }
                // Stops a scrolling parent from taking the gesture while the timeline is scrolled
                // or a handle is dragged; released again on up or cancel.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                downTouchX = lastTouchX = event.getX();
                // A drag can start only on a handle of the sound that is already selected; any
                // other touch scrolls.
                if (selectedSound != null) {
                    dragSide = hitTestHandle(event.getX());
                    if (dragSide == null) {
                        touchState = DragMode.TOUCH;
                    } else {
                        touchState = DragMode.SLIDE;
                    }
                } else {
                    touchState = DragMode.TOUCH;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // After a trim the timeline seeks to the edited edge, so the axis lands on it and
                // listeners are notified. dragSide keeps its value until the next down event, so
                // that handle stays drawn pressed.
                if (touchState == DragMode.SLIDE && selectedSound != null) {
                    if (dragSide == DragSide.LEFT) {
                        seekTo(selectedSound.gVideoStartTime, true);
                    } else {
                        seekTo(selectedSound.gVideoEndTime, true);
                    }
                } else {
                    //the end of touch event
                    lastTouchX = 0f;
                    // Travel under 10 px from the down point counts as a tap.
                    float diff = event.getX() - downTouchX;
                    dragSide = null;
                    touchState = DragMode.TOUCH;
                    if (Math.abs(diff) < 10) {
                        touchState = DragMode.CLICK;
                        // Converts the tapped screen x to a time: scrollOffset + x - centerX gives
                        // the content pixel under the finger.
                        int clickTimeline = pixelsToMsec(scrollOffset + event.getX() - centerX);
                        SoundEntity click = this.findSoundAt(clickTimeline);
                        if (click != null) {
                            selectedSound = click;
                            int mlen = selectedSound.gVideoEndTime - selectedSound.gVideoStartTime;
                            // Seeks to the nearer edge of the tapped sound. For example, with a
                            // sound from 2000 to 6000, a tap at 5000 is past the 4000 midpoint, so
                            // the axis moves to 6000.
                            if (clickTimeline > (selectedSound.gVideoStartTime + mlen / 2)) {
                                seekTo(selectedSound.gVideoEndTime, true);

                            } else {
                                seekTo(selectedSound.gVideoStartTime, true);
                            }
                        } else {
                            // A tap on empty space selects whatever sound lies under the axis, or
                            // none.
                            selectedSound = findSoundAt(pixelsToMsec(scrollOffset));
                        }
                    } else {
                        // After a scroll, the sound under the axis becomes the selection.
                        selectedSound = findSoundAt(pixelsToMsec(scrollOffset));
                    }
                }
                invalidate();
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                //continued touch;
                float curX = event.getX();
                // The delta is measured from the previous move event, not from the down point.
                float disX = curX - lastTouchX;
                Log.i(logTag, "timeline===curx=" + curX + "===disx===" + disX + "===lastx===" + lastTouchX + "===");
                // Moves below 0.01 px are ignored and do not update lastTouchX.
                if (Math.abs(disX) < 0.01) {
                    break;
                }

                if (touchState == DragMode.TOUCH || touchState == DragMode.CLICK) {
                    selectedSound = null;
                    // Content follows the finger, so moving right lowers the offset; the result is
                    // clamped to 0 to totalWidth.
                    scrollOffset -= disX;
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    } else if (scrollOffset > totalWidth) {
                        scrollOffset = totalWidth;
                    }
                } else if (touchState == DragMode.SLIDE && selectedSound != null) {
                    // Auto-scroll starts only while the finger is inside the left or right third
                    // of the screen and still moving toward that edge; the zones use the screen
                    // width, not the view width.
                    if (curX < scrollEdgeWidth && disX < 0) {
                        //go to left;
                        if (scrollOffset >= scrollStep) {
                            // The scroll grows with how deep the finger is in the zone. For
                            // example, with a 360 px zone and a 90 px step, x 180 gives 0.5 and
                            // scrolls 45 px.
                            float scro = (scrollEdgeWidth - curX) / scrollEdgeWidth;
                            scrollOffset -= (scro * scrollStep);
                            // The scrolled distance is added to the trim delta, so the handle
                            // keeps moving with the content while the finger stays still.
                            disX -= scro * scrollStep;
                        } else {
                            // Near the start, the scroll is limited to the remaining offset, and
                            // the trim delta gets only that amount.
                            disX -= scrollOffset;
                            scrollOffset = 0f;
                        }
                        if (listener != null) {
                            SoundEntity entity = findSoundAt(this.pixelsToMsec(scrollOffset));
                            int currentScrollTime = this.getTimeline();
                            listener.onTimelineScrolled(currentScrollTime);
                            listener.onCurrentSoundChanged(entity);
                        }
                    } else if (curX > (displayMetrics.widthPixels - scrollEdgeWidth) && disX > 0) {
                        //go to right;
                        if (scrollOffset + scrollStep > totalWidth) {
                            // Near the end, the scroll stops at totalWidth, and the trim delta
                            // gets only the remaining distance.
                            disX += totalWidth - scrollOffset;
                            scrollOffset = totalWidth;
                        } else {
                            // Depth into the right zone. For example, on a 1080 px screen with a
                            // 360 px zone, x 900 gives 180 / 360 = 0.5.
                            float scro = (scrollEdgeWidth - displayMetrics.widthPixels + curX)
                                    / (float) scrollEdgeWidth;
                            scrollOffset += (scro * scrollStep);
                            disX += scro * scrollStep;
                        }
                        if (listener != null) {
                            SoundEntity entity = findSoundAt(pixelsToMsec(scrollOffset));
                            int currentScrollTime = getTimeline();
                            listener.onTimelineScrolled(currentScrollTime);
                            listener.onCurrentSoundChanged(entity);
                        }
                    }

                    // Trimming is applied after any auto-scroll, using the combined delta.
                    trimSound(disX);
                }
                //trigger this view's painting event;
                invalidate();

                // Recorded after processing, so the next move measures from this point.
                lastTouchX = curX;

                // During SLIDE, listeners are told only when the edge auto-scroll moves the view,
                // in the branches above.
                if (listener != null && touchState != DragMode.SLIDE) {
                    SoundEntity entity = findSoundAt(pixelsToMsec(scrollOffset));
                    int currentScrollTime = getTimeline();
                    listener.onTimelineScrolled(currentScrollTime);
                    listener.onCurrentSoundChanged(entity);
                }
                break;
            default:
                break;
        }
        // When this returns false for ACTION_DOWN, Android delivers no further events of that
        // gesture to this view.
        return touchEnabled;
    }

    public void setMediaDatabase(MediaDatabase mediaDatabase) {
        // A null database is ignored. Unlike setDatabase, totalWidth is left unchanged.
        if (mediaDatabase != null) {
            this.mediaDatabase = mediaDatabase;
        }
    }

    public void setOnTimelineListener(ConfigTimelineListener listener) {
        this.listener = listener;
    }

    /**
     * Selector values accepted by setPaint, one per paint configuration.
     */
    private static class PaintType {
        private static final int	PAINT_LINE			= 0;
        private static final int	PAINT_TIMELINE		= 1;
        private static final int	PAINT_AXIS			= 2;
        private static final int	PAINT_HANDLE		= 3;
        private static final int	PAINT_SELECT_LINE	= 4;
        private static final int	PAINT_BACK_COLOR	= 5;
    }
}
