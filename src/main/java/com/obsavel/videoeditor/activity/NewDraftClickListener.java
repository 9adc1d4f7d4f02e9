/*
 * Starts a new drawing: hides the panels, logs an event, then asks whether to save the current
 * draft. Confirming goes to SaveDraftConfirmListener, and the other button clears the pad through
 * DiscardDraftClickListener.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.util2.DialogUtil;

class NewDraftClickListener implements View.OnClickListener {
    final PaintPadActivity activity;

    NewDraftClickListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.hidePanels();
        MobclickAgent.onEvent(activity, "CLICK_NEW_PAINTPAD");
        // Both listeners receive this object and reach the activity through parent.activity.
        DialogUtil
                .showTipsDialogWithCancel(
                        activity,
                        activity.getString(R.string.editor_exit_title),
                        activity.getString(R.string.paintpad_save_current_draft),
                        true, false, new SaveDraftConfirmListener(this),
                        new DiscardDraftClickListener(this));
    }
}
