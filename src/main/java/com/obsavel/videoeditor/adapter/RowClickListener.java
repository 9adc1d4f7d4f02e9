/*
 * Forwards a click on a wired child view to the adapter's clickCallback, along with the holder's
 * current position, which getRowView updates when the view is reused.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

class RowClickListener implements View.OnClickListener {
        final RowViewHolder holder;

        RowClickListener(RowViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            holder.adapter.clickCallback.onRowAction(view, holder.position);
        }
    }
