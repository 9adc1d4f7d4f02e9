package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.List;

/**
 * Rows of the compress dialog, one per target resolution; the selected row's button is
 * highlighted.
 */
public class CompressOptionAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> options;
    private int selectedPosition = -1;

    public CompressOptionAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.compress_option_item, null);
            holder = new ItemHolder(this);
            holder.button = (ImageButton) convertView.findViewById(R.id.ib_compress_select);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_compress_item);
            holder.label = (TextView) convertView.findViewById(R.id.tv_compress_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.label.setText(options.get(position));
        holder.button.setSelected(position == selectedPosition);
        return convertView;
    }
}
