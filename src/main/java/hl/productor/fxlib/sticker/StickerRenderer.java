package hl.productor.fxlib.sticker;

import hl.productor.fxlib.PinManager;
import hl.productor.fxlib.TitleRenderer;

/** Ties the sticker layer to the track and the media pins it is drawn over. */
public class StickerRenderer {
    TitleRenderer track;
    PinManager pins;

    public static void bindRenderer(StickerRenderer renderer, TitleRenderer track, PinManager pins) {
        renderer.track = track;
        renderer.pins = pins;
    }
}
