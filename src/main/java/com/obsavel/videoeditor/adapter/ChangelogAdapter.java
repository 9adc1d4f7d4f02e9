/*
 * Shows AppInfo entries in a list, one row per entry, with the entry's title in the time view and
 * its info text in the info view. Rows are inflated once and then reused through a
 * ChangelogViewHolder kept in the view tag.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.ArrayList;

import org.dradelor.videoeditor.database.AppInfo;

public class ChangelogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<AppInfo> items;

    public ChangelogAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks getView for no positions.
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return (this.items == null) ? null : this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ChangelogViewHolder holder;
        // Only new rows are inflated and looked up; recycled rows reuse the holder from the tag.
        if (convertView == null) {
            holder = new ChangelogViewHolder(this);
            convertView = this.inflater.inflate(R.layout.changelog_listview_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.infoView = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (ChangelogViewHolder) convertView.getTag();
        }
        AppInfo info = this.items.get(pos);
        // The title goes into the view named timeView; nothing here formats a time.
        holder.timeView.setText(info.title);
        holder.infoView.setText(info.info);
        return convertView;
    }
}
