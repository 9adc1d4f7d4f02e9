package hl.productor.fxlib;

/**
 * Whether frames are drawn for the preview or for the exported file.
 */
public enum RenderMode {
    Preview, Output
}
