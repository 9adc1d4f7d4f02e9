package com.obsavel.videoeditor.tool;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The stickers of a FreePuzzleView. One of them is the touched (current) one; each sticker's time
 * range in ms is its locationX..locationY (set by TextSticker.setLocation). The int type argument
 * of the time look-ups names the layer (1 sticker, 2 doodle); a list holds one layer.
 */
public class CellTokenList extends ArrayList<TextSticker> {
    private final FreePuzzleView view;
    private TextSticker touchedCell;
    private boolean locked;
    private final ArrayList<PuzzleUpdateListener> updateListeners = new ArrayList<PuzzleUpdateListener>();
    private final ArrayList<PuzzleGestureListener> gestureListeners = new ArrayList<PuzzleGestureListener>();

    public CellTokenList(FreePuzzleView view) {
        this.view = view;
    }

    public FreePuzzleView getView() {
        return view;
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    public void addListener(PuzzleUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void addListener(PuzzleGestureListener listener) {
        gestureListeners.add(listener);
    }

    private void notifyUpdated(TextSticker s) {
        for (PuzzleUpdateListener l : updateListeners) {
            l.onPieceUpdated(s);
        }
    }

    /** Makes s the touched sticker. */
    public void attach(TextSticker s) {
        for (PuzzleGestureListener l : gestureListeners) {
            l.onChangeStarted(s);
        }
        touchedCell = s;
        for (PuzzleGestureListener l : gestureListeners) {
            l.onChangeFinished(s);
        }
    }

    public TextSticker getTouchedCell() {
        return touchedCell;
    }

    public TextSticker getCurrentToken() {
        return touchedCell;
    }

    public boolean isSelected(TextSticker s) {
        return s == touchedCell;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean remove(Object o) {
        boolean removed = super.remove(o);
        if (o == touchedCell) {
            touchedCell = null;
        }
        notifyUpdated((TextSticker) o);
        return removed;
    }

    public void removeToken(TextSticker token) {
        remove(token);
    }

    /** The last sticker whose range holds msec, or null. */
    public TextSticker findTokenAtTime(int type, int msec) {
        TextSticker found = null;
        for (TextSticker s : this) {
            if (s.locationX <= msec && msec <= s.locationY) {
                found = s;
            }
        }
        return found;
    }

    public TextSticker findTokenAt(int type, int msec) {
        return findTokenAtTime(type, msec);
    }

    /** Makes the sticker at msec the touched one (none when no range holds msec). */
    public void updateCurrentToken(int type, int msec) {
        touchedCell = findTokenAtTime(type, msec);
    }

    public void selectTokenAt(int type, int msec) {
        updateCurrentToken(type, msec);
        notifyUpdated(touchedCell);
    }

    /** Shows only the sticker at msec and makes it the touched one. */
    public void showTokenAtTime(int type, int msec) {
        updateCurrentToken(type, msec);
        for (TextSticker s : this) {
            s.setHidden(s != touchedCell);
        }
        notifyUpdated(touchedCell);
    }
}
