package com.obsavel.videoeditor.shape;

/**
 * PaintView callbacks: onStateRefresh after a stroke is added, onSecondaryAction when a touch
 * starts on the pad.
 */
public interface PaintPadCallbackListener {
    void onStateRefresh();
    void onSecondaryAction();
}
