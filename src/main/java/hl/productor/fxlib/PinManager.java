package hl.productor.fxlib;

import com.obsavel.videoeditor.entity.MediaClipEntity;

import java.util.ArrayList;

/** One MediaPreviewPlayer ("pin") per media clip, each with its own frame. */
public class PinManager {
    final ArrayList<MediaPreviewPlayer> pins = new ArrayList<MediaPreviewPlayer>();

    public MediaPreviewPlayer createPin(MediaClipEntity clip) {
        MediaPreviewPlayer pin = findPin(clip);
        if (pin == null) {
            pin = new MediaPreviewPlayer();
            pin.setRenderer(new FxFrame());
            pins.add(pin);
        }
        pin.setSourceType(clip.type);
        pin.setSourcePath(clip.path);
        pin.setMediaClip(clip);
        pin.topLeftX = clip.topleftXLoc;
        pin.topLeftY = clip.topleftYLoc;
        pin.adjustWidth = clip.adjustWidth;
        pin.adjustHeight = clip.adjustHeight;
        pin.picWidth = clip.picWidth;
        pin.picHeight = clip.picHeight;
        pin.rotation = clip.rotation;
        return pin;
    }

    public MediaPreviewPlayer findPin(FxFrame frame) {
        for (MediaPreviewPlayer pin : pins) {
            if (frame != null && pin.getRenderer() == frame) {
                return pin;
            }
        }
        return null;
    }

    public MediaPreviewPlayer findPin(MediaClipEntity clip) {
        for (MediaPreviewPlayer pin : pins) {
            if (pin.mediaClip == clip) {
                return pin;
            }
        }
        return null;
    }

    public ArrayList<MediaPreviewPlayer> getPins() {
        return pins;
    }

    public int pinCount() {
        return pins.size();
    }

    public MediaPreviewPlayer getPin(int i) {
        return pins.get(i);
    }
}
