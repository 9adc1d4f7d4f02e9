package com.obsavel.videoeditor.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keeps the rows where a word of one of the bound values starts with the prefix, ignoring case.
 * The full row list is kept in filteredRows the first time, and an empty prefix restores it.
 */
class ListFilter extends Filter {
    private final MapListAdapter<?> adapter;

    ListFilter(MapListAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        if (adapter.filteredRows == null) {
            adapter.filteredRows = new ArrayList<Map<String, ?>>(adapter.items);
        }
        ArrayList<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
        String lower = prefix == null ? "" : prefix.toString().toLowerCase();
        for (Map<String, ?> row : adapter.filteredRows) {
            boolean keep = lower.length() == 0;
            for (int i = 0; !keep && i < adapter.keys.length; i++) {
                Object value = row.get(adapter.keys[i]);
                if (value != null) {
                    for (String word : value.toString().toLowerCase().split(" ")) {
                        if (word.startsWith(lower)) {
                            keep = true;
                            break;
                        }
                    }
                }
            }
            if (keep) {
                rows.add(row);
            }
        }
        FilterResults results = new FilterResults();
        results.values = rows;
        results.count = rows.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (ArrayList) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
