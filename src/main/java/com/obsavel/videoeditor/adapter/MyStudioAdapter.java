/*
 * Shows file entries as list rows in one of two layouts chosen by DisplayMode; each entry is a map
 * of string values keyed path, name, lastmodified and size. getView builds or reuses a row, stores
 * the path and position as view tags, and attaches listeners. In Normal mode, thumbnail and icon
 * taps go to ItemClickListener, delete goes through DeleteClickListener, confirmDelete and
 * DeleteConfirmListener, and share goes to ShareClickListener through the ExportFragment launcher.
 * In ClientShare mode the whole row returns its file. Thumbnails come from the cache ImageLoader,
 * which releaseImages clears.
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
import com.obsavel.videoeditor.home.ExportFragment;
import com.obsavel.videoeditor.cache.ImageLoader;
import com.obsavel.videoeditor.util2.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心列表项数据
 */

public class MyStudioAdapter extends BaseAdapter {
    /**
     * Only the four-argument constructor sets this. ShareClickListener uses it, so Normal-mode
     * lists with the share button need that constructor.
     */
    ExportFragment launcher;
    private List<HashMap<String, String>> data;
    private LayoutInflater inflater;
    public ImageLoader imageLoader;
    Context context;
    /**
     * Formats the lastmodified millisecond value to minute precision in the default locale and
     * time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Fixed at construction; getView and ItemClickListener both branch on it.
     */
    DisplayMode mode;

    public MyStudioAdapter(Context context,
                           List<HashMap<String, String>> d, DisplayMode mode) {
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        data = d;
        this.context = context;
        this.mode = mode;
    }

    public MyStudioAdapter(Context context,
                           List<HashMap<String, String>> d, ExportFragment activity,
                           DisplayMode mode) {
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        data = d;
        this.context = context;
        this.launcher = activity;
        this.mode = mode;
    }

    public void releaseImages() {
        if (imageLoader != null) {
            imageLoader.clearCache();
        }
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return data == null ? 0 : data.size();
    }


    @Override
    public Object getItem(int index) {
        return data.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Removes the row by index and refreshes the list. The positions stored in other rows' tags
     * change only when those rows are rebound.
     */
    public void removeItem(int poistion) {
        data.remove(poistion);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        MyStudioItemViewHolder holder = null;
        ShareItemViewHolder shareholder = null;
        // Each map must hold path, name and lastmodified. lastmodified is parsed as a long below,
        // so a missing or non-numeric value throws.
        HashMap<String, String> dd = data.get(position);
        final String filepath = dd.get("path");
        final String title = dd.get("name");
        String lastmodified = dd.get("lastmodified");
        String fileSize = dd.get("size");
        // For a new Normal row, builds a MyStudioItemViewHolder and tags the buttons with the path
        // and position their listeners read back.
        if (v == null && mode == DisplayMode.Normal) {
            v = inflater.inflate(R.layout.mystudio_listview_item, null);
            holder = new MyStudioItemViewHolder(this);
            holder.thumb = (ImageView) v.findViewById(R.id.iv_thumb);
            holder.thumb.setTag(R.id.iv_state_icon, dd.get("path"));
            holder.thumb.setOnClickListener(new ItemClickListener(this));
            holder.stateIcon = (ImageView) v.findViewById(R.id.iv_state_icon);
            holder.stateIcon.setTag(R.id.iv_state_icon, dd.get("path"));
            holder.stateIcon.setOnClickListener(new ItemClickListener(this));
            holder.deleteButton = (ImageView) v.findViewById(R.id.iv_delete);
            holder.deleteButton.setTag(R.id.iv_delete, dd.get("path"));
            // DeleteClickListener reads the position under iv_share, and ShareClickListener reads
            // it under iv_state_icon, so these exact keys must stay paired with those listeners.
            holder.deleteButton.setTag(R.id.iv_share, Integer.valueOf(position));

            holder.deleteButton.setOnClickListener(new DeleteClickListener(this));
            holder.shareButton = (ImageView) v.findViewById(R.id.iv_share);
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setTag(R.id.iv_share, dd.get("path"));
            holder.shareButton.setTag(R.id.iv_state_icon, Integer.valueOf(position));
            holder.shareButton.setOnClickListener(new ShareClickListener(this));
            holder.titleView = (TextView) v.findViewById(R.id.tv_title);
            holder.timeView = (TextView) v.findViewById(R.id.tv_time);
            v.setTag(holder);
        } else if (v != null && mode == DisplayMode.Normal) {

            holder = (MyStudioItemViewHolder) v.getTag();
            holder.thumb.setTag(R.id.iv_state_icon, dd.get("path"));
            holder.stateIcon.setTag(R.id.iv_state_icon, dd.get("path"));
            holder.deleteButton.setTag(R.id.iv_delete, dd.get("path"));
            holder.deleteButton.setTag(R.id.iv_share, Integer.valueOf(position));

            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setTag(R.id.iv_share, dd.get("path"));

        }

        // For a new ClientShare row, the whole row gets the click listener, and the holder keeps
        // the path that ItemClickListener returns.
        if (v == null && mode == DisplayMode.ClientShare) {
            v = inflater.inflate(R.layout.share_tutorail_item, null);
            shareholder = new ShareItemViewHolder(this);
            v.setOnClickListener(new ItemClickListener(this));
            shareholder.thumb = (ImageView) v
                    .findViewById(R.id.iv_thumb_Content);
            shareholder.nameView = (TextView) v
                    .findViewById(R.id.sharevideo_name);
            shareholder.sizeView = (TextView) v
                    .findViewById(R.id.sharevideo_Size);
            shareholder.createTimeView = (TextView) v
                    .findViewById(R.id.sharevideo_CreateTime);
            shareholder.path = filepath;
            v.setTag(shareholder);
        } else if (v != null && mode == DisplayMode.ClientShare) {
            shareholder = (ShareItemViewHolder) v.getTag();
            // Refreshed on every bind so a recycled row returns its current file.
            shareholder.path = filepath;
        }

        if (mode == DisplayMode.Normal) {

            imageLoader.displayImage(filepath, holder.thumb, "hsview_big");

            // lastmodified is read as milliseconds since the epoch, the unit Date expects.
            long l = Long.parseLong(lastmodified);
            Date date = new Date(l);
            holder.timeView.setText(dateFormat.format(date));
            holder.titleView.setText(title);


        } else if (mode == DisplayMode.ClientShare) {
            // Odd rows get a light gray background and even rows white (-1 is 0xffffffff), giving
            // alternating stripes.
            if (position % 2 != 0) {
                v.setBackgroundColor(0xfff9f9f9);

            } else {
                v.setBackgroundColor(-1);
            }
            imageLoader.displayImage(filepath, shareholder.thumb,
                    "video");
            shareholder.nameView.setText(title);
            shareholder.sizeView.setText(fileSize);

            long l = Long.parseLong(lastmodified);
            Date date = new Date(l);
            shareholder.createTimeView.setText(dateFormat.format(date));
        }
        return v;
    }

    /**
     * Hands DialogUtil a DeleteConfirmListener carrying the path and position; nothing is deleted
     * until that listener's onClick runs.
     */
    public void confirmDelete(Context context1, final int posi,
                              final String path, final MyStudioAdapter adapter) {
        DialogUtil.showTipsDialog(context1, context1.getString(R.string.sure_delete), context1.getString(R.string.sure_delete_file), false,
                new DeleteConfirmListener(this, path, adapter, posi, context1));

    }


}
