/*
 * Confirms saving before a new drawing. With nothing to undo or redo and no loaded draft, only a
 * notice appears; otherwise a short saving toast shows and the activity saves in the background
 * with code 2.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

class SaveDraftConfirmListener implements View.OnClickListener {
    final NewDraftClickListener parent;

    SaveDraftConfirmListener(NewDraftClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View paramView) {
        // A loaded draft counts as content to save even when its undo and redo history is empty.
        if (!parent.activity.paintView.canUndo()
                && !parent.activity.paintView.canRedo()
                && !parent.activity.draftLoaded) {
            EdToast.showToast(parent.activity.getResources().getString(
                    R.string.paintpad_no_operation),
                    -1,
                    1);
        } else {
            EdToast.showToast(parent.activity.getResources().getString(
                    R.string.paintdraft_saving),
                    -1,
                    0);
            parent.activity.saveDraftInBackground(2);
        }
    }
}
