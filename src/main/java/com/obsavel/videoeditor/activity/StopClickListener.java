package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * Stop button of the export dialog (a second press stops, see Tools.stopExport).
 */
class StopClickListener implements View.OnClickListener {

    final Tools tools;

    StopClickListener(Tools tools) {
        this.tools = tools;
    }

    @Override
    public void onClick(View v) {
        tools.stopExport();
    }
}
