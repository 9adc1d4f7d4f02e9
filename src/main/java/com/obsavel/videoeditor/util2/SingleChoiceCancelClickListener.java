/*
 * Closes the single-choice dialog when its cancel button is clicked. Nothing is forwarded, and
 * selections already reported by the group listener are not undone.
 */
package com.obsavel.videoeditor.util2;

import android.app.Dialog;
import android.view.View;

class SingleChoiceCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    SingleChoiceCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
