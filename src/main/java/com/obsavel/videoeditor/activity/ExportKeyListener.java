package com.obsavel.videoeditor.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the export dialog acts as its stop button.
 */
class ExportKeyListener implements DialogInterface.OnKeyListener {

    final Tools tools;

    ExportKeyListener(Tools tools) {
        this.tools = tools;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                tools.stopExport();
            }
            return true;
        }
        return false;
    }
}
