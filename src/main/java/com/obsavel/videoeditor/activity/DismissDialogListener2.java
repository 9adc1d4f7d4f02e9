package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog. The activity reference is kept but not used.
 */
class DismissDialogListener2 implements View.OnClickListener {
    final PaintPadActivity activity;
    private final Dialog dialog;

    DismissDialogListener2(PaintPadActivity paramPaintPadActivity,
            Dialog paramDialog) {
        activity = paramPaintPadActivity;
        dialog = paramDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
