package com.obsavel.videoeditor.activity;

import android.content.Context;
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

public class SettingLanguageAdapter extends BaseAdapter {
    private final Context context;
    private List<HashMap<String, String>> items;
	final SettingLanguageActivity activity;
    public SettingLanguageAdapter(SettingLanguageActivity settinglanguageactivity, Context context) {
    	activity = settinglanguageactivity;
        this.context = context;
    }

    public Map<String, String> getItemMap(int i) {
        return items.get(i);
    }

    /**
     * Replaces the backing list and tells the list to redraw. It must run before the adapter is
     * queried, because items starts as null and getCount reads it directly.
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
        // A fresh row is inflated on every call and the recycled view passed in is ignored.
        view = LayoutInflater.from(context).inflate(R.layout.setting_editor_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tx_st_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_st_item);
        Map<String, String> map = getItemMap(i);
        textView.setText(map.get("text"));
        // Only the exact string "true" selects the enabled radio and any other value shows the
        // disabled one. A map with no "check" key makes equals throw on null.
        if (map.get("check").equals("true")) {
            imageView.setImageResource(R.drawable.radio_enable);
        } else {
        	imageView.setImageResource(R.drawable.radio_disable);
        }
        return view;
    }
}
