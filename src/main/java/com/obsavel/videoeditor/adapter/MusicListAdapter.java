/*
 * Lists MusicInfo entries in rows that hold both a preload layout (name and time) and a local
 * layout (name plus artist and time). getView fills both layouts every time and does not change
 * which one is visible. setItems swaps the list, addItems appends to it, and both refresh the
 * view. Each row's play button is hidden when the row is created.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.ArrayList;

import com.obsavel.videoeditor.entity.MusicInfo;

public class MusicListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context context;

    private ArrayList<MusicInfo> items;

    private int mode;

    public MusicListAdapter(Context context, ArrayList<MusicInfo> items, int mode) {
        
        this.context = context;
        
        this.inflater = LayoutInflater.from(this.context);
        
        this.items = items;
        
        this.mode = mode;
        
    }
    
    public void setItems(ArrayList<MusicInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
    
    /**
     * With no list yet, the passed list is adopted as is. Otherwise its entries are appended in
     * place, so the list given to the constructor or setItems changes too.
     */
    public void addItems(ArrayList<MusicInfo> items) {
        if (this.items == null) 
            this.items = items;
        else 
            this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return this.items != null ? this.items.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        MusicViewHolder holder ;

        if (convertView == null) {
            
            holder = new MusicViewHolder(this);
            
            convertView = this.inflater.inflate(R.layout.adapter_single_music, null);
            
            holder.playButton = (Button) convertView.findViewById(R.id.bt_music_item_play_marker);
            
            holder.preloadLayout  = (LinearLayout) convertView.findViewById(R.id.preload_lay);
            
            holder.preloadName   = (TextView) convertView.findViewById(R.id.tx_music_item_preload_name);
            
            holder.preloadTime   = (TextView) convertView.findViewById(R.id.tx_music_item_preload_time);
            
            holder.localLayout = (LinearLayout) convertView.findViewById(R.id.local_lay);
            
            holder.localName    = (TextView) convertView.findViewById(R.id.tx_music_item_local_name);
            
            holder.localArtistTime    = (TextView) convertView.findViewById(R.id.tx_music_item_local_artist_time);
            
            
            // Hidden once at creation; nothing in getView shows it again, so reused rows keep it
            // hidden.
            holder.playButton.setVisibility(View.GONE);

            convertView.setTag(holder);
            
        } else {
            
            holder = (MusicViewHolder) convertView.getTag();
            
        }

        // Reads items directly; getCount returns 0 for a null list, so no row is requested then.
        MusicInfo item = this.items.get(pos);

        holder.preloadName.setText(item.name);
        
        holder.preloadTime.setText(item.time);
        
        holder.localName.setText(item.name);
        
        // Two spaces separate artist and time; for example, time "03:20" follows the artist as
        // "artist  03:20".
        holder.localArtistTime.setText(String.format("%s  %s", item.artist,item.time));
        
        // A new MusicPlayClickListener is attached on every bind and replaces the one from the
        // row's earlier position.
        holder.playButton.setOnClickListener(new MusicPlayClickListener(this));
        
        return convertView;
        
    }
}
