/*
 * Handles the input dialog's cancel button. It closes the dialog first, then forwards the same
 * click view to the caller's listener if one was given. A null listener makes cancel only close
 * the dialog.
 */
package com.obsavel.videoeditor.util2;

import android.app.Dialog;
import android.view.View;

class InputCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final View.OnClickListener wrappedListener;

    InputCancelClickListener(Dialog dialog, View.OnClickListener wrappedListener) {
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
