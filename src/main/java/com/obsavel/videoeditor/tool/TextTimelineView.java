package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.TextEntity;

import java.util.ArrayList;

/**
 * The timeline of the subtitles: the project's texts as bars (gVideoStartTime..gVideoEndTime ms)
 * under a fixed centre cursor. Dragging scrolls the timeline; the edges of the selected text can
 * be dragged to change its time range; a tap selects the text under the finger.
 */
public class TextTimelineView extends View {

    /** Callbacks to the owner (ConfigTextActivity). Positions are px, times ms unless noted. */
    public interface TimelineListener {
        void onTimelineSeek(int position);

        /** A handle drag ended: 0 start edge, 1 end edge. */
        void onTextTimeChanged(int side, TextEntity text);

        void onTimelinePressed(TextTimelineView timeline);

        void onTextSelected(TextEntity selectedText);

        /** The finger left the timeline; the time is in seconds. */
        void onTouchTimelineUp(boolean findText, float time);

        /** A handle of the selected text is being dragged: 0 start edge, 1 end edge. */
        void onTextHandleDragged(int side, TextEntity text);
    }

    private static final int FRAME_WIDTH = 50;
    private static final int MSEC_PER_FRAME = 1000;
    private static final int MIN_MSEC = 500;
    private final Paint paint = new Paint();
    private final float density;
    private MediaDatabase mediaDatabase;
    private TextEntity selectedText;
    private TimelineListener listener;
    private float timelinePos;
    private float contentWidth;
    private float lastTouchX;
    private float downTouchX;
    private DragSide dragSide;
    private DragMode touchMode = DragMode.TOUCH;

    public TextTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnTimelineListener(TimelineListener listener) {
        this.listener = listener;
    }

    /** Sets the project and its duration in ms. */
    public void setMediaDatabase(MediaDatabase mediaDatabase, int durationMs) {
        this.mediaDatabase = mediaDatabase;
        contentWidth = msecToPx(durationMs);
        invalidate();
    }

    public int positionToMsec(float position) {
        return (int) (position * MSEC_PER_FRAME / FRAME_WIDTH);
    }

    private float msecToPx(int msec) {
        return 1.0f * msec * FRAME_WIDTH / MSEC_PER_FRAME;
    }

    public int getMsecForTimeline() {
        return positionToMsec(timelinePos);
    }

    /** Moves the cursor to msec; with notify the owner is told as after a drag. */
    public void setTimelinePosition(int msec, boolean notify) {
        timelinePos = (int) msecToPx(msec);
        invalidate();
        if (notify && listener != null) {
            listener.onTimelineSeek((int) timelinePos);
            listener.onTextSelected(getTextAtTime(msec));
        }
    }

    public void setTimelineByMsec(int msec, boolean notify) {
        setTimelinePosition(msec, notify);
    }

    public void scrollToTime(int msec, boolean notify) {
        setTimelinePosition(msec, notify);
    }

    /** The first text whose range holds msec (end included), or null. */
    public TextEntity getTextAtTime(int msec) {
        if (mediaDatabase == null || mediaDatabase.getTextList() == null) {
            return null;
        }
        for (TextEntity text : mediaDatabase.getTextList()) {
            if (msec >= text.gVideoStartTime && msec <= text.gVideoEndTime) {
                return text;
            }
        }
        return null;
    }

    /** The text at a render time in seconds. */
    public TextEntity getTextAtPosition(float seconds) {
        return getTextAtTime((int) (seconds * 1000));
    }

    public TextEntity findTextAt(float seconds) {
        return getTextAtPosition(seconds);
    }

    /** The text under the cursor; with select it also becomes the selected one. */
    public TextEntity getCurrentText(boolean select) {
        TextEntity text = getTextAtTime(getMsecForTimeline());
        if (select) {
            selectedText = text;
            invalidate();
        }
        return text;
    }

    public TextEntity updateSelection(boolean select) {
        return getCurrentText(select);
    }

    /** Selects the text, taking its range from its start and end in seconds. */
    public boolean selectText(TextEntity text) {
        text.gVideoStartTime = (int) (text.startTime * 1000);
        text.gVideoEndTime = (int) (text.endTime * 1000);
        selectedText = text;
        invalidate();
        return true;
    }

    /** Drops the selection (the text was removed or changed outside). */
    public void resetTouchState(TextEntity text) {
        selectedText = null;
        touchMode = DragMode.TOUCH;
        invalidate();
    }

    /** Playback starts: no handles while playing. */
    public void onPlayStart() {
        selectedText = null;
        invalidate();
    }

    private float screenX(int msec) {
        return msecToPx(msec) - timelinePos + getWidth() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawARGB(0xcc, 31, 33, 33);
        if (mediaDatabase == null) {
            return;
        }
        float top = 10 * density;
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#363636"));
        canvas.drawRect(screenX(0), top, screenX(0) + contentWidth, height, paint);
        ArrayList<TextEntity> texts = mediaDatabase.getTextList();
        if (texts != null) {
            for (TextEntity text : texts) {
                paint.setColor(Color.parseColor(text == selectedText ? "#e97d7d" : "#a45e61"));
                canvas.drawRect(screenX(text.gVideoStartTime), top, screenX(text.gVideoEndTime), height, paint);
            }
        }
        paint.setColor(Color.WHITE);
        if (selectedText != null) {
            float handle = 4 * density;
            canvas.drawRect(screenX(selectedText.gVideoStartTime) - handle, 0,
                    screenX(selectedText.gVideoStartTime) + handle, height, paint);
            canvas.drawRect(screenX(selectedText.gVideoEndTime) - handle, 0,
                    screenX(selectedText.gVideoEndTime) + handle, height, paint);
        }
        canvas.drawRect(getWidth() / 2f - density, top, getWidth() / 2f + density, height, paint);
    }

    private DragSide getDragSideAt(float x) {
        float handle = 12 * density;
        if (Math.abs(x - screenX(selectedText.gVideoStartTime)) < handle) {
            return DragSide.LEFT;
        } else if (Math.abs(x - screenX(selectedText.gVideoEndTime)) < handle) {
            return DragSide.RIGHT;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTimelinePressed(this);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = downTouchX = event.getX();
                dragSide = selectedText == null ? null : getDragSideAt(event.getX());
                touchMode = dragSide != null ? DragMode.SLIDE : DragMode.TOUCH;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mediaDatabase == null) {
                    break;
                }
                float diff = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                if (touchMode == DragMode.SLIDE) {
                    int diffTime = positionToMsec(diff);
                    if (dragSide == DragSide.LEFT) {
                        selectedText.gVideoStartTime = Math.max(0, Math.min(
                                selectedText.gVideoStartTime + diffTime, selectedText.gVideoEndTime - MIN_MSEC));
                    } else {
                        selectedText.gVideoEndTime = Math.min(positionToMsec(contentWidth), Math.max(
                                selectedText.gVideoEndTime + diffTime, selectedText.gVideoStartTime + MIN_MSEC));
                    }
                    if (listener != null) {
                        listener.onTextHandleDragged(dragSide == DragSide.LEFT ? 0 : 1, selectedText);
                    }
                } else {
                    selectedText = null;
                    timelinePos = Math.max(0, Math.min(contentWidth, timelinePos - diff));
                    if (listener != null) {
                        listener.onTimelineSeek((int) timelinePos);
                        listener.onTextSelected(getTextAtTime(getMsecForTimeline()));
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (touchMode == DragMode.SLIDE) {
                    if (listener != null) {
                        listener.onTextTimeChanged(dragSide == DragSide.LEFT ? 0 : 1, selectedText);
                    }
                    break;
                }
                dragSide = null;
                boolean found = false;
                int msec = getMsecForTimeline();
                if (Math.abs(event.getX() - downTouchX) < 10) {
                    // A tap selects the text under the finger and moves the cursor into it.
                    TextEntity text = getTextAtTime(positionToMsec(timelinePos + event.getX() - getWidth() / 2f));
                    if (text != null) {
                        found = true;
                        msec = text.gVideoStartTime;
                        setTimelinePosition(msec, true);
                    }
                    selectedText = text;
                } else {
                    selectedText = getTextAtTime(msec);
                }
                if (listener != null) {
                    listener.onTouchTimelineUp(found, msec / 1000f);
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
