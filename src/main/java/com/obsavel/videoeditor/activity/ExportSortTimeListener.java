/*
 * Sorts the export list by last-modified time with ExportTimeComparator when the sort dialog's
 * time option is clicked, then closes that dialog.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import java.util.Collections;

class ExportSortTimeListener implements View.OnClickListener {
    final ExportActivity activity;
    private final Dialog sortDialog;


    ExportSortTimeListener(ExportActivity activity, Dialog sortDialog) {
        this.activity = activity;
        this.sortDialog = sortDialog;
    }

    @Override
    public void onClick(View v) {
        ExportTimeComparator timeComparator = new ExportTimeComparator(activity);
        // Only the drafts tab is sorted; on any other tab the click just closes the dialog.
        if (activity.titleText.getText().toString().equals(activity.menuItems[0])) {
            // The sort happens in place, so the rows shown and the indexes used by ExportHandler
            // refer to the same order.
            Collections.sort(activity.draftItems, timeComparator);
            activity.listAdapter.setList(activity.draftItems);
        }
        sortDialog.dismiss();
    }
}
