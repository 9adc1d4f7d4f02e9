package hl.productor.fxlib.sticker;

/** Item 17 ("tonecurve" in the filter list) is the ToneCurveFilter. */
public class FxItem17Effect extends ToneCurveFilter {
}
