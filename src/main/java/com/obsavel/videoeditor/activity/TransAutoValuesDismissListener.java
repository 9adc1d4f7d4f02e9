/*
 * Wraps another click listener so that a dialog closes once that listener has handled the click.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

class TransAutoValuesDismissListener implements View.OnClickListener
{

    public void onClick(View view)
    {
        listener.onClick(view);
        // The wrapped listener always runs first; the dialog is dismissed only if the activity has
        // a context and is not finishing, and the dialog exists and is showing.
        if(activity.context != null && !activity.isFinishing() && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    final ConfigTransActivity activity;
    private final android.view.View.OnClickListener listener;
    private final Dialog dialog;

    TransAutoValuesDismissListener(ConfigTransActivity configtransactivity, android.view.View.OnClickListener onclicklistener, Dialog dialog1)
    {
        activity = configtransactivity;
        listener = onclicklistener;
        dialog = dialog1;
    }
}
