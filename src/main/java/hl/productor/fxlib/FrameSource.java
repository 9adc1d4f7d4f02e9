package hl.productor.fxlib;

/**
 * Something that needs GL set-up on the render thread; ComponentRegistry calls both hooks once,
 * on the first frame after registration.
 */
public interface FrameSource {
    default void onTextureReady() {
    }

    default boolean isReady() {
        return true;
    }

    default void onGlSetup() {
    }

    default boolean isPreviewReady() {
        return true;
    }
}
