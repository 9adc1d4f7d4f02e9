/*
 * Closes the dialog it was given when the changelog OK button is clicked, and does nothing else.
 */
package com.obsavel.videoeditor.util2;

import android.app.Dialog;
import android.view.View;

class ChangelogOkClickListener implements View.OnClickListener {
    private final Dialog dialog;

    ChangelogOkClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
