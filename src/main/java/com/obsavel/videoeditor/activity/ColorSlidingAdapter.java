/*
 * Adapter for the text color strip. Each row is a map whose "drawable" entry is parsed to an int
 * and applied as the swatch background, and whose optional "type" entry decides how that int is
 * read. setItems swaps in the whole list and notifies the view. Rows keep an ItemViewHolder in the
 * view tag, so findViewById runs once per inflated row.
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

public class ColorSlidingAdapter extends BaseAdapter {
    private final Context context ;
    /**
     * Stays null until setItems runs. getCount and getView read it, so setItems must come before
     * any layout pass.
     */
    private List<HashMap<String, String>> items ;
    final ConfigTextActivity activity;

    public ColorSlidingAdapter(ConfigTextActivity activity, Context context) {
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
        ItemViewHolder holder ;
        // A row is inflated only when no view is given to reuse; the swatch is bound either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.editor_color_slidingview_item, null);
            holder = new ItemViewHolder(activity);
            holder.icon = (ImageView) convertView.findViewById(R.id.itemImage);

            convertView.setTag(holder);

        }
        else
        {
            holder = (ItemViewHolder)convertView.getTag();
        }

        Map<String, String> itemMap = getItemMap(position);
        // A missing type counts as 0. Type 1 makes the parsed int an ARGB color value; any other
        // type, or none, makes it a drawable resource id.
        int type  = itemMap.get("type") == null?0:Integer.valueOf(itemMap.get("type"));
        int drawable=Integer.valueOf(itemMap.get("drawable"));
        if (type == 1)
        {
            holder.icon.setBackgroundColor(drawable);
        }
        else
        {
            holder.icon.setBackgroundResource(drawable);
        }
        return convertView;
    }
}
