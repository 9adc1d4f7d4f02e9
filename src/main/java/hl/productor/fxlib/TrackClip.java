package hl.productor.fxlib;

import java.util.ArrayList;

/**
 * One timed use of an effect on the track. Effects are shared singletons, so the clip keeps its
 * own parameter list and replays it (same String instances) before each render. A source slot
 * can hold a frame and a filter that is drawn over that frame first.
 */
public class TrackClip {
    EffectBase effect;
    float startTime;
    float endTime;
    int effectCode = -1;
    int layer = 0;
    FxFrame[] frames = new FxFrame[2];
    EffectBase[] filters = new EffectBase[2];
    ArrayList<String[]> params = new ArrayList<String[]>();

    public TrackClip(EffectBase effect, float startTime, float endTime) {
        this.effect = effect;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setParameter(EffectBase effect, int index, String name, String value) {
        params.add(new String[] { name, value });
    }

    public void setEffect(int code) {
        effectCode = code;
    }

    public FxFrame getFrame(int i) {
        return frames[i];
    }

    public void setSource(int i, FxFrame frame) {
        frames[i] = frame;
    }

    public void setSource(int i, EffectBase filter) {
        filters[i] = filter;
    }

    boolean covers(float t) {
        return t >= startTime && t < endTime;
    }

    void render(float t) {
        float local = t - startTime;
        ShaderProgram.duration = endTime - startTime;
        for (int i = 0; i < 2; i++) {
            if (frames[i] != null && filters[i] != null) {
                filters[i].textures[0] = frames[i];
                filters[i].render(local);
                frames[i].resizeTexture(ScreenSize.width, ScreenSize.height);
            }
        }
        for (int i = 0; i < 2; i++) {
            if (frames[i] != null) {
                effect.textures[i] = frames[i];
            }
        }
        for (String[] p : params) {
            effect.setParam(p[0], p[1]);
        }
        effect.render(local);
    }
}
