/*
 * Watches key events on a dialog and stops the running export when the back key is released.
 */
package com.obsavel.videoeditor.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final EditorActivity activity;

    BackKeyListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        // Acts only on the first, non-repeated release of back, so one press calls stopExport
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {
            activity.stopExport();
        }
        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs.
        return false;
    }
}
