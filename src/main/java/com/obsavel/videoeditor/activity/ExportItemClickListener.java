/*
 * Opens an action dialog for a tapped export entry, choosing the ExportHelper dialog by the
 * current tab title. Each dialog receives the entry's path, the activity's updateHandler and the
 * row position, and the draft dialog also receives the activity itself.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.tool.ExportHelper;

import java.util.HashMap;

class ExportItemClickListener implements AdapterView.OnItemClickListener {
    final ExportActivity activity;

    ExportItemClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter item must be a HashMap<String, String> with a "path" key, as the file
        // filters build them.
        HashMap<String, String> map = (HashMap<String, String>) activity.listAdapter.getItem(position);
        if (activity.titleText.getText().toString().equals(activity.menuItems[0])) {
            ExportHelper.showDraftItemDialog(activity.context, map.get("path"), activity.updateHandler, position, activity);
        } else if (activity.titleText.getText().toString().equals(activity.menuItems[1])) {
            ExportHelper.showItemDialog(activity.context, map.get("path"), activity.updateHandler, position);
        } else {
            ExportHelper.showOtherItemDialog(activity.context, map.get("path"), activity.updateHandler, position);
        }
    }
}
