/*
 * Forwards touch events on a wired child view to the adapter's touchCallback, adding the holder's
 * current row position. The boolean it returns decides whether the view treats the event as
 * consumed.
 */
package com.obsavel.videoeditor.adapter;

import android.view.MotionEvent;
import android.view.View;

class RowTouchListener implements View.OnTouchListener {
        final RowViewHolder holder;

        RowTouchListener(RowViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return holder.adapter.touchCallback.onRowTouch(view, event, holder.position);
        }
    }
