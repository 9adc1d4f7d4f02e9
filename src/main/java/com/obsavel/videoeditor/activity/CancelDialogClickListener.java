/*
 * Closes the color-picker dialog it was built with and applies nothing; the parent listener is
 * stored but the click handler does not use it.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final ColorPickClickListener parent;

    CancelDialogClickListener(ColorPickClickListener parent, Dialog paramDialog) {
        this.parent = parent;
        dialog = paramDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
