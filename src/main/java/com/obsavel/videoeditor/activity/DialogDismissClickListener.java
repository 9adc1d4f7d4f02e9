package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

/**
 * DialogDismissClickListener - Click handler that runs the wrapped
 * action and then closes the associated dialog
 */
class DialogDismissClickListener implements View.OnClickListener {

    private final View.OnClickListener clickListener;
    private final Dialog dialog;
    final ConfigFilterActivity activity;

    DialogDismissClickListener(ConfigFilterActivity activity, View.OnClickListener originalListener, Dialog dialog) {
        this.activity = activity;
        this.clickListener = originalListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Run the stored click operation
        clickListener.onClick(v);

        // Ensure the activity context remains valid before dismissing the dialog
        if (activity.context != null
                && !activity.isFinishing()
                && dialog != null
                && dialog.isShowing()) {
            // Dismissal is skipped when the activity has no context or is finishing, so no dismiss
            // call is made against a window that is going away.
            dialog.dismiss();
        }
    }
}
