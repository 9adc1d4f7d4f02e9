/*
 * Click handler that MusicListAdapter attaches to each row's play button, holding a reference to
 * that adapter.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

class MusicPlayClickListener implements View.OnClickListener {
    final MusicListAdapter adapter;

    MusicPlayClickListener(MusicListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
