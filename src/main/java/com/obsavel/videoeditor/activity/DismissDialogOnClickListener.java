package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

/**
 * DismissDialogOnClickListener
 * - Delegates click callback to the original listener and conditionally dismisses
 * a provided dialog if the activity is still in a valid state.
 */
class DismissDialogOnClickListener implements View.OnClickListener {

    private final View.OnClickListener originalClickListener;
    private final Dialog dialogToDismiss;
    final ConfigFilterActivity activity;

    DismissDialogOnClickListener(ConfigFilterActivity activity, View.OnClickListener clickListener, Dialog dialog) {
        this.activity = activity;
        this.originalClickListener = clickListener;
        this.dialogToDismiss = dialog;
    }

    @Override
    public void onClick(View view) {
        // Invoke the original listener to handle the click action
        originalClickListener.onClick(view);

        // Dismiss the managed dialog only if the hosting activity is still active and the dialog is visible
        if (activity.context != null
                && !activity.isFinishing()
                && dialogToDismiss != null
                && dialogToDismiss.isShowing()) {
            // The dialog is closed only while the activity has a context, is not finishing, and
            // the dialog is non-null and showing. In any other state the click still runs but the
            // dialog stays as it is.
            dialogToDismiss.dismiss();
        }
    }
}
