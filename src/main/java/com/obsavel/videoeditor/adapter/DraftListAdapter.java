package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * File list of ExportActivity (rows from maps with icon, name and size); the rows that scroll
 * into view are handed to the thumbnail callback.
 */
public class DraftListAdapter extends SimpleAdapter implements AbsListView.OnScrollListener {

    private final List<HashMap<String, String>> data;
    private OnItemImageListener thumbnailCallback;

    public DraftListAdapter(Context context, List<HashMap<String, String>> list, int resource,
            String[] from, int[] to) {
        this(context, new ArrayList<HashMap<String, String>>(list), resource, from, to, 0);
    }

    private DraftListAdapter(Context context, ArrayList<HashMap<String, String>> data, int resource,
            String[] from, int[] to, int unused) {
        super(context, data, resource, from, to);
        this.data = data;
    }

    public void setList(List<HashMap<String, String>> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setThumbnailCallback(OnItemImageListener callback) {
        thumbnailCallback = callback;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (thumbnailCallback == null) {
            return;
        }
        for (int i = 0; i < visibleItemCount; i++) {
            View child = view.getChildAt(i);
            if (child != null) {
                thumbnailCallback.onLoadImage(child, firstVisibleItem + i);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
