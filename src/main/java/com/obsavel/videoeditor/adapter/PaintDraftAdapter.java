package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dradelor.videoeditor.database.PaintDraftEntity;

/**
 * Grid of paint drafts: square thumbnails 4/9 of the screen wide; selected cells (keyed by their
 * position as text) show the check mark.
 */
public class PaintDraftAdapter extends BaseAdapter {

    private final Context context;
    private final int cellSize;
    private List<PaintDraftEntity> list = new ArrayList<PaintDraftEntity>();
    private Set<String> selected = new HashSet<String>();
    private ImageLoader imageLoader;

    public PaintDraftAdapter(Context context, int screenWidth, int screenHeight) {
        this.context = context;
        this.cellSize = screenWidth * 4 / 9;
        imageLoader = new ImageLoader(context);
    }

    public void setList(List<PaintDraftEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void removeDrafts(List<PaintDraftEntity> drafts) {
        list.removeAll(drafts);
        selected.clear();
        notifyDataSetChanged();
    }

    public void selectItem(String position) {
        selected.add(position);
    }

    public void deselectItem(String position) {
        selected.remove(position);
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public void release() {
        imageLoader.clearCache();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaintDraftViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paintdraft_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            holder = new PaintDraftViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_paintdraft_thumb);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_paintdraft_check);
            convertView.setTag(holder);
        } else {
            holder = (PaintDraftViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(list.get(position).getThumbnailPciturePath(), holder.thumbView, "hsview_big");
        holder.checkView.setVisibility(selected.contains(position + "") ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
