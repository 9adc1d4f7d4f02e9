/*
 * Adapter for the font-type strip. The list given to setItems sets only the row count. Each row's
 * image comes from activity.fontDrawableIds at the same position, so that array needs at least as
 * many entries as the list.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.video.ditorandroids.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontTypeAdapter extends BaseAdapter {
    private final Context context ;
    private List<HashMap<String, String>> items ;
    final ConfigTextActivity activity;

    public FontTypeAdapter(ConfigTextActivity activity, Context context) {
        super();
        this.activity  = activity;
        this.context = context;
    }

    public Map<String, String> getItemMap(int position) {
        return items.get(position);
    }

    public void setItems(List<HashMap<String, String>> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is never reused, so no holder is
            // kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.editor_fonttype_slidingview_item, null);
            ImageView imageView=(ImageView)convertView.findViewById(R.id.itemType);
            imageView.setImageResource(activity.fontDrawableIds[position]);
        return convertView;
    }
}
