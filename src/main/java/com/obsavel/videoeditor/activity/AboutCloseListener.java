package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * OK button of the About dialog.
 */
class AboutCloseListener implements View.OnClickListener {

    final AboutDialog dialog;

    AboutCloseListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
