/*
 * Ignores long presses on adapter items. Returning false marks the event as not consumed, which
 * leaves it to the view's default handling.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PaintPadActivity activity;

    NoOpItemLongClickListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        return false;
    }
}
