/*
 * Runs when the user confirms a moment deletion. It removes the clip at the position captured when
 * the dialog opened, refreshes the grid, rewrites the count label and then asks the database to
 * update its index.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

import com.video.ditorandroids.R;

class MomentDeleteConfirmListener implements View.OnClickListener {
    private final int position;
    final MomentAdapter adapter;

    MomentDeleteConfirmListener(MomentAdapter adapter, int i) {
        super();
        this.adapter = adapter;
        this.position = i;
    }

    public void onClick(View view) {
        adapter.clips.remove(position);
        adapter.notifyDataSetChanged();
        // With clips left, the label reads the base text followed by the count, so three clips
        // become "(2个)" after one removal; with none left, only the base text shows.
        if (adapter.clips.size() > 0) {
            adapter.countView.setText(new StringBuilder(String.valueOf(adapter.context.getResources().getString(R.string.editmoment)))
                    .append("(").append(adapter.clips.size()).append("个)").toString());
        } else {
            adapter.countView.setText(adapter.context.getResources().getString(R.string.editmoment));
        }
        adapter.database.updateIndex();
    }
}
