/*
 * Forwards a tap on a clip's delete icon to the adapter's SortClipListener with the position
 * captured at bind time; nothing is removed here.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

class SortClipDeleteListener implements View.OnClickListener {
    private final int position;

    final SortClipAdapter adapter;

    SortClipDeleteListener(SortClipAdapter adapter, int i) {
        super();
        this.adapter = adapter;
        position = i;
    }

    public void onClick(View view) {
        if (adapter.listener == null) {
            return;
        }
        adapter.listener.onClipDelete(adapter, position);
    }
}
