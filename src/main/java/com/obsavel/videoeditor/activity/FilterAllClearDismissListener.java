/*
 * Wraps another click listener by running it first and then dismissing the dialog. The dismiss is
 * skipped when the activity's context is null or the activity is finishing.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog it has a reference to.
 */
class FilterAllClearDismissListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final Dialog dialog;

    final ConfigFilterActivity activity;

    FilterAllClearDismissListener(ConfigFilterActivity activity, View.OnClickListener listener, Dialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The wrapped listener always runs, even on the paths that leave the dialog showing.
        this.listener.onClick(v);
        if (activity.context == null)
            return;
        if (activity.isFinishing()) {
            return;
        }
        // A null dialog or one no longer showing is left alone.
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
