/*
 * Backs the output path list with one string map per row. "text" is the label, "check" sets the
 * radio state and "ispress" says whether the row can be chosen. Rows whose "ispress" is "false"
 * are drawn grey and lose their radio image. The item click listener reads and edits these same
 * maps through getItemMap and then asks this adapter to redraw.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingPathAdapter extends BaseAdapter {
    private final Context context;
    private List<HashMap<String, String>> items;
	final SettingPathActivity activity;

    public SettingPathAdapter(SettingPathActivity settingpathactivity, Context context1) {
        activity = settingpathactivity;
        context = context1;
    }

    public Map<String, String> getItemMap(int i) {
        return items.get(i);
    }

    /**
     * Swaps in the new list and refreshes the view. It has to be called before getCount, since
     * items is null until then.
     */
    public void setItems(List<HashMap<String, String>> list) {
        items = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return getItemMap(i);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        // Inflates a new row each time rather than reusing the convertView argument.
        view = LayoutInflater.from(context).inflate(R.layout.setting_editor_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tx_st_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_st_item);
        Map<String, String> map = getItemMap(i);
        textView.setText(map.get("text"));
        // The image starts visible and the "ispress" check further down may hide it again.
        imageView.setVisibility(View.VISIBLE);
        // Any value other than "true" shows the disabled radio, and a missing "check" or "ispress"
        // key throws on null.
        if (map.get("check").equals("true")) {
            imageView.setImageResource(R.drawable.radio_enable);
        } else {
        	imageView.setImageResource(R.drawable.radio_disable);
        }
        // Paths that cannot be chosen are greyed out and lose their radio button
        if (map.get("ispress").equals("false")) {
            textView.setTextColor(Color.GRAY);
            imageView.setVisibility(View.GONE);
        }
        return view;
    }
}
