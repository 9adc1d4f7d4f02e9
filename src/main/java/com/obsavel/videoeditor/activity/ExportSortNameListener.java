/*
 * Sorts the export list by name when the sort dialog's name option is clicked, then closes that
 * dialog.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import java.util.Collections;

class ExportSortNameListener implements View.OnClickListener {
    final ExportActivity activity;
    private final Dialog sortDialog;

    ExportSortNameListener(ExportActivity activity, Dialog sortDialog) {
        this.activity = activity;
        this.sortDialog = sortDialog;
    }

    @Override
    public void onClick(View v) {
        DialogNameComparator comparator = new DialogNameComparator(this);
        // Only the drafts tab is sorted; on any other tab the click just closes the dialog.
        if (activity.titleText.getText().toString().equals(activity.menuItems[0])) {
            // The sort happens in place, so ExportHandler's index-based edits still line up with
            // the rows the adapter shows.
            Collections.sort(activity.draftItems, comparator);
            activity.listAdapter.setList(activity.draftItems);
        }
        sortDialog.dismiss();
    }
}
