/*
 * Cancels the owning AboutDialog when the view it is attached to is clicked.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * 取消逻辑： 取消对话框
 */
class DialogCancelClickListener implements View.OnClickListener {

    final AboutDialog dialog;

    DialogCancelClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
