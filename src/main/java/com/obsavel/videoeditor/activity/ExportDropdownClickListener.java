/*
 * Toggles the export screen's option menu. A click while the menu is showing dismisses it;
 * otherwise the menu opens anchored to the clicked view.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class ExportDropdownClickListener implements View.OnClickListener {
    final ExportActivity activity;

    ExportDropdownClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.optionMenu.isShowing()) {

            activity.optionMenu.dismiss();
        } else {

            activity.optionMenu.show(view);

        }
    }
}
