/*
 * Switches the export screen to the tab picked from the option menu. The title becomes that menu
 * text, the adapter gets the tab's list, and the info text appears with a tab-specific message
 * only when that list is empty.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.video.ditorandroids.R;

class ExportTabClickListener implements AdapterView.OnItemClickListener {
    final ExportActivity activity;

    ExportTabClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The title is set first because ExportHandler and the other listeners identify the
        // current tab by this text; a position outside menuItems throws
        // ArrayIndexOutOfBoundsException.
        activity.titleText.setText(activity.menuItems[position]);
        // Positions 0, 1 and 2 show draftItems, otherItems and exportItems; any other position
        // only changes the title.
        switch (position) {
            case 0:
                activity.listAdapter.setList(activity.draftItems);
                if (activity.draftItems.size() == 0) {
                    activity.infoText.setVisibility(View.VISIBLE);
                    activity.infoText.setText(activity.getResources().getString(R.string.outputpath_info1));
                } else {
                    activity.infoText.setVisibility(View.GONE);
                }
                break;
            case 1:
                activity.listAdapter.setList(activity.otherItems);
                if (activity.otherItems.size() == 0) {
                    activity.infoText.setVisibility(View.VISIBLE);
                    activity.infoText.setText(activity.getResources().getString(R.string.outputpath_info3));
                } else {
                    activity.infoText.setVisibility(View.GONE);
                }
                break;
            case 2:
                activity.listAdapter.setList(activity.exportItems);
                if (activity.exportItems.size() == 0) {
                    activity.infoText.setVisibility(View.VISIBLE);
                    activity.infoText.setText(activity.getResources().getString(R.string.outputpath_info2));
                } else {
                    activity.infoText.setVisibility(View.GONE);
                }
                break;
        }
        // The menu is dismissed after every pick, whichever branch ran.
        activity.optionMenu.dismiss();

    }
}
