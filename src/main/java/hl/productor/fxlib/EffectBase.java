package hl.productor.fxlib;

import android.opengl.Matrix;

/**
 * An effect drawn with up to two input frames (slot 0 the source, slot 1 a second clip or the
 * effect's own texture). The track calls render(time) with time local to the clip.
 */
public class EffectBase {
    protected FxFrame[] textures = new FxFrame[2];
    protected FxFrame[] inputFrames = textures;
    protected int effectMode = 0;
    protected float[] transform = new float[16];

    public EffectBase() {
        Matrix.setIdentityM(transform, 0);
    }

    public void setParam(String name, String value) {
        setParameter(name, value);
    }

    public void setParameter(String name, String value) {
    }

    protected void render(float time) {
        draw(time);
    }

    protected void draw(float time) {
    }

    public void release() {
    }
}
