/*
 * Feeds a list of IndexedPath entries to an Android list view, showing each entry's index as an
 * image resource and its path as text. One position can be marked selected. getView sets the
 * selected state on both views of that row and clears it on every other row, because recycled rows
 * keep the state from earlier positions. The highlight appears only while showSelection is true.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.List;

import com.obsavel.videoeditor.entity.IndexedPath;

public class AdvanceEditAdapter extends BaseAdapter {
    private final Context context;

    private List<IndexedPath> items;

    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectedIndex = -1;

    private boolean showSelection = true;

    public AdvanceEditAdapter(Context context, List<IndexedPath> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        this.notifyDataSetChanged();
    }

    /**
     * Takes effect on the next getView call only, because this setter does not call
     * notifyDataSetChanged.
     */
    public void setSelectionVisible(boolean visible) {
        showSelection = visible;
    }

    /**
     * Returns null for a null list; an out-of-range position throws from List.get.
     */
    public IndexedPath getItemAt(int position) {
        return (items == null) ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvanceEditViewHolder holder;

        // Only new rows pay for inflation and findViewById; recycled rows reuse the holder kept in
        // the view tag.
        if (convertView == null) {

            holder = new AdvanceEditViewHolder(this);

            LayoutInflater infalter = LayoutInflater.from(context);
            convertView = infalter.inflate(R.layout.adapter_edit_advance, null);

            holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.text = (TextView) convertView.findViewById(R.id.itemText);

            convertView.setTag(holder);
        } else {
            holder = (AdvanceEditViewHolder) convertView.getTag();
        }

        IndexedPath item = this.getItemAt(position);
        holder.image.setImageResource(item.index);
        holder.text.setText(item.path);
        // Both branches set the state explicitly, so a reused row never keeps another position's
        // highlight.
        if (selectedIndex == position && showSelection) {
            holder.image.setSelected(true);
            holder.text.setSelected(true);
        } else {
            holder.image.setSelected(false);
            holder.text.setSelected(false);
        }
        return convertView;
    }
}
