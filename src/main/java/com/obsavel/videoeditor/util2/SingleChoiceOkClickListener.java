/*
 * Handles the single-choice dialog's OK button. It closes the dialog first, then forwards the same
 * click view to the caller's listener if one was given. A null listener only closes the dialog.
 */
package com.obsavel.videoeditor.util2;

import android.app.Dialog;
import android.view.View;

class SingleChoiceOkClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final View.OnClickListener wrappedListener;

    SingleChoiceOkClickListener(Dialog dialog, View.OnClickListener wrappedListener) {
        this.dialog = dialog;
        this.wrappedListener = wrappedListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.wrappedListener != null) {
            this.wrappedListener.onClick(v);
        }
    }
}
