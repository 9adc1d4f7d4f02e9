/*
 * Receives callbacks from the paint view for the activity. A state refresh enables undo and
 * disables redo, and the secondary action closes any open panels.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.shape.PaintPadCallbackListener;

class PaintPadListener implements PaintPadCallbackListener {
    final PaintPadActivity activity;

    PaintPadListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onStateRefresh() {
        activity.enableUndo();
        activity.disableRedo();
    }

    @Override
    public void onSecondaryAction() {
        activity.hidePanels();
    }
}
