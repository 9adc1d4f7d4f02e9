package hl.productor.fxlib.sticker;

/** Item 16 ("vignette" in the filter list) is the VignetteFilter. */
public class FxItem16Effect extends VignetteFilter {
}
