/*
 * Wraps another click listener so that a dialog closes after that listener has handled the click.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{

    public void onClick(View view)
    {
        listener.onClick(view);
        // The wrapped listener always runs first; dismissal is then skipped if the activity has no
        // context or is finishing, or if the dialog is null or not showing.
        if(activity.context != null && !activity.isFinishing() && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    final ConfigTransActivity activity;
    private final android.view.View.OnClickListener listener;
    private final Dialog dialog;

    DismissDialogClickListener(ConfigTransActivity configtransactivity, android.view.View.OnClickListener onclicklistener, Dialog dialog1)
    {
        activity = configtransactivity;
        listener = onclicklistener;
        dialog = dialog1;
    }
}
