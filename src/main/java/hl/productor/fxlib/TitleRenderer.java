package hl.productor.fxlib;

import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.tool.EdLog;

import org.dradelor.videoeditor.database.FxTitleEntity;

import java.util.Vector;

/**
 * The video track: pin clips (the media clips with their transitions) drawn first, then the
 * overlay clips (text, stickers, logos, theme) in layer order.
 */
public class TitleRenderer {
    final Vector<TrackClip> pinClips = new Vector<TrackClip>();
    final Vector<TrackClip> clips = new Vector<TrackClip>();
    int onlyShowIndex = -1;
    FxTitleEntity title;

    public synchronized void clearAll() {
        pinClips.clear();
        clips.clear();
    }

    /** fxId is the item number (4 text, 5 sticker, 20 doodle, 21 watermark, 22 theme). */
    public synchronized void clearTrack(int fxId) {
        int code = FxManager.toEffectCode(fxId);
        for (int i = clips.size() - 1; i >= 0; i--) {
            if (clips.get(i).effectCode == code) {
                clips.remove(i);
            }
        }
    }

    public void enableTrack(int fxId) {
        EdLog.logInfo("TitleRenderer", "enableTrack " + fxId);
    }

    public void addClip(TrackClip clip) {
        addClip(clip, 0);
    }

    public synchronized void addClip(TrackClip clip, int layer) {
        clip.layer = layer;
        int i = clips.size();
        while (i > 0 && clips.get(i - 1).layer > layer) {
            i--;
        }
        clips.add(i, clip);
    }

    public synchronized void addPinClip(TrackClip clip) {
        pinClips.add(clip);
    }

    public void setTitle(FxTitleEntity title) {
        this.title = title;
    }

    public void setOnlyShowIndex(int index) {
        onlyShowIndex = index;
    }

    public synchronized float getDuration() {
        float d = 0;
        for (TrackClip c : pinClips) {
            d = Math.max(d, c.endTime);
        }
        for (TrackClip c : clips) {
            d = Math.max(d, c.endTime);
        }
        return d;
    }

    boolean shown(int i, TrackClip c, float t) {
        return (onlyShowIndex < 0 || onlyShowIndex == i) && c.covers(t);
    }

    /** Fills active with the pin clips at t, and transitions with those of them that join two clips. */
    public synchronized void updateFrames(float t, Vector<TrackClip> active, Vector<TrackClip> transitions) {
        for (int i = 0; i < pinClips.size(); i++) {
            TrackClip c = pinClips.get(i);
            if (shown(i, c, t)) {
                active.add(c);
                if (c.frames[1] != null) {
                    transitions.add(c);
                }
            }
        }
    }

    synchronized void render(float t) {
        for (int i = 0; i < pinClips.size(); i++) {
            if (shown(i, pinClips.get(i), t)) {
                draw(pinClips.get(i), t);
            }
        }
        for (TrackClip c : clips) {
            if (c.covers(t)) {
                draw(c, t);
            }
        }
    }

    void draw(TrackClip c, float t) {
        try {
            c.render(t);
        } catch (RuntimeException e) {
            EdLog.logError("TitleRenderer", "clip render failed: " + e);
        }
    }
}
