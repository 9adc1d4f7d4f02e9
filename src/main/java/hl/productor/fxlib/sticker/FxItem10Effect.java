package hl.productor.fxlib.sticker;

/** Item 10: polaroid colour matrix. */
public class FxItem10Effect extends FilterEffect {
    public FxItem10Effect() {
        super(color("r=mat3(1.438,-0.062,-0.062,-0.122,1.378,-0.122,-0.016,-0.016,1.483)*r-0.03;"));
    }
}
