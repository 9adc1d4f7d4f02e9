package hl.productor.fxlib;

public interface RenderListener {
    void onRenderStart();

    void onPreviewFrame(float time);

    void onEncodeFrame(float time);
}
