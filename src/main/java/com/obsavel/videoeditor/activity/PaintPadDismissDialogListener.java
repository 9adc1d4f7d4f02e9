/*
 * Dismisses the dialog it was built with when clicked; the activity reference is stored but the
 * click handler does not use it.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class PaintPadDismissDialogListener implements View.OnClickListener {
    final PaintPadActivity activity;
    private final Dialog dialog;

    PaintPadDismissDialogListener(PaintPadActivity paramPaintPadActivity,
            Dialog paramDialog) {
        activity = paramPaintPadActivity;
        dialog = paramDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
