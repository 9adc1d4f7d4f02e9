/*
 * Lists MediaFolder entries with a thumbnail, a trimmed name and a second label, loading
 * thumbnails through an ImageLoader that the owner can clear through clearCache. setItems replaces
 * the list and refreshes the view. Built-in entries of type -1 take their icon from a resource id
 * and show their path as the second label. Other entries load an image by path, or by icon and
 * then by path for non-video files, and show their file count in parentheses.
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

import com.obsavel.videoeditor.cache.ImageLoader;
import com.obsavel.videoeditor.file.MediaFolderLoader;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.MediaFolder;

public class EditListAdapter extends BaseAdapter {
    private byte[] lock = new byte[0];
    private LayoutInflater inflater;
    private List<MediaFolder> items;
    /**
     * Public so callers can reach the loader directly; clearCache goes through cleanCache, which
     * skips the call when the loader is null.
     */
    public ImageLoader imageCache;

    public EditListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.imageCache = new ImageLoader(context);
    }

    private void cleanCache() {
        EdLog.logDebug("cleanCacheTest", "EditListAdapter(EditorChoose)  clean");
        if (imageCache != null)
            imageCache.clearCache();
    }

    public List<MediaFolder> getItems() {
        return this.items;
    }

    public void setItems(List<MediaFolder> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void clearCache() {

        cleanCache();
    }

    @Override
    public int getCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int pos) {

        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        EditListViewHolder holder;
        if (convertView == null) {
            holder = new EditListViewHolder(this);
            convertView = this.inflater.inflate(R.layout.adapter_edit_list_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.adapter_edit_image);
            holder.label = (TextView) convertView.findViewById(R.id.adapter_edit_label);
            holder.count = (TextView) convertView.findViewById(R.id.adapter_edit_label_count);
            convertView.setTag(holder);
        } else {
            holder = (EditListViewHolder) convertView.getTag();
        }

        // Guards against a list that shrank or was never set: the row comes back inflated but with
        // no data bound.
        if (this.items == null || this.items.size() <= pos) {
            return convertView;
        }

        MediaFolder item = this.items.get(pos);

        // Leading and trailing whitespace is trimmed from the name before it is displayed.
        holder.label.setText(String.format("%s", item.name.trim()));
        // a type of -1 marks a built-in entry whose icon is a resource id
        if (item.type != -1) {

            if (MediaFolderLoader.isVideoFile(item.path)) {
                imageCache.displayImage(item.path, holder.image,
                        "hsview");
            } else {
                // Non-video entries issue two loads on the same ImageView: first the icon with the
                // "image" tag, then the path with "hsview".
                imageCache.displayImage(item.icon, holder.image, "image");
                imageCache.displayImage(item.path, holder.image,
                        "hsview");
            }
            // Shows the file count in parentheses, or (0) when files is null; for example, 12
            // files gives "(12)".
            holder.count.setText(String.format("(%s)",(item.files == null) ? 0 :
                item.files.size()));
        } else {
            // icon must hold a decimal resource id here, or Integer.parseInt throws
            // NumberFormatException.
            holder.image.setImageResource(Integer.parseInt(item.icon));
            holder.count.setText(item.path);
        }
        return convertView;
    }
}
