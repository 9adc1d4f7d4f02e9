/*
 * Forwards a long press on a wired child view to the adapter's longClickCallback, along with the
 * holder's current position. The boolean it returns tells the view whether the long press was
 * consumed.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

class RowLongClickListener implements View.OnLongClickListener {
        final RowViewHolder holder;

        RowLongClickListener(RowViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View view) {
            return holder.adapter.longClickCallback.onRowLongClick(view, holder.position);
        }
    }
