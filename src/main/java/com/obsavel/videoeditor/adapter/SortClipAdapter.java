/*
 * Drives a sortable grid of MediaClip cells, each sized from the screen width and showing a
 * thumbnail, its position number, a selection marker and an optional delete icon. moveClip
 * reorders the list in place and notifies the SortClipListener, while delete taps are only
 * forwarded to that listener through SortClipDeleteListener. Selection is a single index that
 * callers set or shift, and it is drawn only while selectable is on. Each getView call inflates a
 * new cell rather than reusing convertView.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.List;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

import com.obsavel.videoeditor.cache.ImageLoader;
import com.obsavel.videoeditor.graphics.GraphicUtil;

public class SortClipAdapter extends BaseAdapter {

    private Context context;

    public List<MediaClip> clips;

    /**
     * -1 means no selection; getSelectedClip returns null for any index outside the list.
     */
    private int selectedPosition = -1;

    /**
     * Drawable resource for the marker background; -1 keeps the background from the layout.
     */
    private int markerBackground = -1;

    private boolean selectable;

    SortClipListener listener;

    private boolean locked = false;

    /**
     * Set by moveClip so that the next cell built for moveTarget is made invisible once, unless
     * locked is on; getView then clears the flag.
     */
    private boolean needsRefresh = false;

    public int position = -1;

    private int moveTarget;

    private DisplayMetrics metrics;

    private boolean showDelete = true;
    
    private ImageLoader imageLoader;

    public SortClipAdapter(Context c) {
        this.context = c;
        this.metrics = c.getResources().getDisplayMetrics();
        
        imageLoader = new ImageLoader(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setMarkerBackground(int v) {
        markerBackground = v;
    }

    /**
     * Inserts a second reference before removing the original so that indices line up. For
     * [A,B,C,D], moving 1 to 3 adds B at 4 and removes index 1, giving [A,C,D,B]. Moving 3 to 1
     * adds D at 1, which shifts the original to 4, and removes it, giving [A,D,B,C]. Equal indices
     * leave the list unchanged.
     */
    public void moveClip(int source, int target) {
        moveTarget = target;
        MediaClip c = getClip(source);
        if (source < target) {
            clips.add(target + 1, c);
            clips.remove(source);
        } else {
            clips.add(target, c);
            clips.remove(source + 1);
        }

        needsRefresh = true;
        // The listener sees the list already reordered.
        if (listener != null)
            listener.onClipMove(this, source, target);
        notifyDataSetChanged();
    }

    public void setListener(SortClipListener l) {
        listener = l;
    }

    public void setClips(List<MediaClip> c) {
        clips = c;
        notifyDataSetChanged();
    }

    public void setShowDelete(boolean d) {
        showDelete = d;
        notifyDataSetChanged();
    }

    public MediaClip getSelectedClip() {
        MediaClip c = null;
        if (selectedPosition >= 0 && selectedPosition < clips.size())
            c = getClip(selectedPosition);
        return c;
    }

    public void setSelectedPosition(int pos)

    {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean v) {
        selectable = v;
    }

    public List<MediaClip> getClips() {
        return clips;
    }

    /**
     * No bounds check here; getSelectedClip ignores results outside the list.
     */
    public void shiftSelected(int offset) {
        selectedPosition = selectedPosition + offset;
        notifyDataSetChanged();
    }

    public void setLocked(boolean l) {
        locked = l;
    }

    public MediaClip getClip(int pos) {
        // Returns null only for a null or empty list; other out-of-range positions throw from
        // List.get.
        if (null == clips || clips.size() == 0)
            return null;
        return clips.get(pos);
    }

    /**
     * Removes the clip directly, without notifying the listener or adjusting selectedPosition.
     */
    public void removeClip(int index)

    {
        clips.remove(index);
        notifyDataSetChanged();
    }

    public int getCount() {
        return clips == null ? 0 : clips.size();
    }

    public Object getItem(int position) {
        return getClip(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        SortClipViewHolder holder = new SortClipViewHolder(this);

        // A new cell is inflated on every call, so no view state carries over between positions.
        convertView = LayoutInflater.from(context).inflate(R.layout.sort_clip_item, null);

        int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.sort_gridview_spacing);
        int dimensionPixelOffset1 = context.getResources().getDimensionPixelOffset(R.dimen.clip_item_margin);
        // Cell side in pixels, as if four cells and five gaps span the screen: at 1080 px wide
        // with 10 px spacing, (1080 - 50) / 4 = 257 after integer division.
        int dimWidth = (metrics.widthPixels - dimensionPixelOffset * 5) / 4;

        holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_subscribe);

        holder.clipImage = (ImageView) convertView.findViewById(R.id.clip_src);
        holder.selectMarker = (ImageView) convertView.findViewById(R.id.clip_select_marker);
        holder.indexText = (TextView) convertView.findViewById(R.id.clip_index);
        holder.deleteImage = (ImageView) convertView.findViewById(R.id.clip_del);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(dimWidth, dimWidth);
        holder.container.setLayoutParams(p);

        // The thumbnail and marker are inset by the item margin on each side, for example 257 - 2
        // * 8 = 241 with an 8 px margin; both share this one params object.
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(dimWidth - dimensionPixelOffset1 * 2, dimWidth - dimensionPixelOffset1 * 2);
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.clipImage.setLayoutParams(innerParams);
        holder.selectMarker.setLayoutParams(innerParams);

        if (markerBackground != -1)
            holder.selectMarker.setBackgroundResource(markerBackground);

        if (showDelete)
            holder.deleteImage.setVisibility(View.VISIBLE);
        else
            holder.deleteImage.setVisibility(View.GONE);

        if (selectable && selectedPosition == position)
            holder.selectMarker.setSelected(true);
        else
            holder.selectMarker.setSelected(false);

        MediaClip clip = getClip(position);

        String path = clip.path;
        // IMAGE_TYPE cells are rotated from the file's EXIF data unless the rotation was changed by
        // hand.
        if (clip.mediaType == VideoEditData.IMAGE_TYPE) {// 正常视频要旋转显示
            if (!clip.rotate_changed) {// 正常旋转
                GraphicUtil.rotateView(GraphicUtil.getExifRotation(path),
                        holder.clipImage);
            } else {// 特殊旋转
                GraphicUtil.rotateView(clip.video_rotate,
                        holder.clipImage);
            }
            
            
        }
        imageLoader.displayImage(path, holder.clipImage, "sortclip",true);
    
        // Shows the zero-based position, so the first cell reads 0.
        holder.indexText.setText(position + "");

        // Each bind creates a delete listener that captures this cell's position.
        holder.deleteImage.setOnClickListener(new SortClipDeleteListener(this,position));

        // Only the first matching cell built after a move is hidden, because the flag is cleared
        // right away.
        if (needsRefresh && position == moveTarget && !locked) {
            convertView.setVisibility(View.INVISIBLE);
            needsRefresh = false;
        }
        return convertView;
    }
}
