/*
 * Ties one inflated MapListAdapter row view to its current position and data, and attaches the
 * adapter's click, long-click and touch listeners to the configured child views. The adapter keeps
 * each holder in its holders list and updates position when the view is reused, so the listeners
 * report the row the view now shows.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

class RowViewHolder {

        final MapListAdapter adapter;
        View view;
        int position;
        Map<String, ?> data;
        /**
         * Each row gets one instance of each listener, created before the constructor body runs;
         * each reads position only when an event arrives.
         */
        View.OnClickListener clickListener = new RowClickListener(this);
        View.OnLongClickListener longClickListener = new RowLongClickListener(this);
        View.OnTouchListener touchListener = new RowTouchListener(this);

        RowViewHolder(MapListAdapter adapter, int position, ViewGroup parent, Map data) {
            this.adapter = adapter;
            view = adapter.inflater.inflate(adapter.layoutRes, parent, false);
            this.position = position;
            this.data = data;

            // Without a click callback, no listeners are attached at all, even when long-click or
            // touch callbacks are set.
            if (adapter.clickCallback == null)
                return;
            if (adapter.clickCallback != null && adapter.clickIds != null && adapter.clickIds.length > 0) {
                for (int i : adapter.clickIds) {
                    // Every id in these arrays must exist in the row layout, since the result of
                    // findViewById is used directly.
                    view.findViewById(i).setOnClickListener(clickListener);
                }
            }
            if (adapter.longClickCallback != null && adapter.longClickIds != null && adapter.longClickIds.length > 0) {
                for (int i : adapter.longClickIds) {
                    view.findViewById(i).setOnLongClickListener(longClickListener);
                }
            }
            if (adapter.touchCallback != null && adapter.touchIds != null && adapter.touchIds.length > 0) {
                for (int i : adapter.touchIds) {
                    view.findViewById(i).setOnTouchListener(touchListener);
                }
            }
        }
    }
