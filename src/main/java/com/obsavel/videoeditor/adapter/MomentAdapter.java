/*
 * Shows the clips of a MediaDatabase in a grid, each cell with a thumbnail, a delete button and an
 * edit button; video clips also show their duration. The clip list is read from the database in
 * the constructor and again in setDatabase. The adapter is the click listener for both buttons,
 * and each button carries its row position as a view tag. A delete tap opens a confirm dialog
 * whose MomentDeleteConfirmListener removes the clip and updates countView. An edit tap passes the
 * position to the SelectionListener, if one is set.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.ArrayList;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.VideoEditData;

import com.obsavel.videoeditor.cache.ImageLoader;
import com.obsavel.videoeditor.graphics.GraphicUtil;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.DialogUtil;

public class MomentAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = MomentAdapter.class.getSimpleName().toString();

    /**
     * Package-visible so that MomentDeleteConfirmListener can remove entries and read the size.
     */
    ArrayList<MediaClip> clips;

    MediaDatabase database = null;

    Context context;

    public ImageLoader imageLoader;

    /**
     * Optional; edit taps are ignored while it is null.
     */
    private SelectionListener editListener;

    private LayoutInflater inflater;

    /**
     * A label outside the grid that MomentDeleteConfirmListener rewrites with the remaining clip
     * count.
     */
    TextView countView;

    public MomentAdapter(Context context, MediaDatabase database, TextView countView) {
        this.context = context;
        this.database = database;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new ImageLoader(context);
        this.countView = countView;
        // database must be non-null here, because getClipArray is called on it.
        clips = database.getClipArray();
    }

    /**
     * Asks the user first; the removal runs in MomentDeleteConfirmListener only if it is confirmed.
     */
    public void confirmDelete(Context context, final int position) {

        DialogUtil
                .showTipsDialog(
                        context,
                        context.getString(R.string.editor_choose_clear),
                        context.getString(R.string.editor_choose_clear_content),
                        true, new MomentDeleteConfirmListener(this, position));
    }

    public void setEditListener(SelectionListener l) {
        this.editListener = l;
    }

    /**
     * Replaces the clip list without calling notifyDataSetChanged, so the grid shows the new list
     * only on its next refresh.
     */
    public void setDatabase(MediaDatabase database) {
        this.database = database;
        clips = database.getClipArray();

    }

    @Override
    public Object getItem(int position) {
        return this.clips == null ? null : this.clips.get(position);
    }

    @Override
    public int getCount() {
        return (this.clips == null) ? 0 : this.clips.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaterialViewHolder holder;

        if (convertView == null) {
            holder = new MaterialViewHolder(this);
            convertView = inflater.inflate(R.layout.adaptereditormoment_gvitem, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_moment);
            holder.leftButton = (Button) convertView.findViewById(R.id.btn_momentDelete);
            holder.rightButton = (Button) convertView.findViewById(R.id.btn_momentEditor);
            holder.nameView = (TextView) convertView.findViewById(R.id.momentTime);
            holder.container = (LinearLayout) convertView.findViewById(R.id.momentLn);
            convertView.setTag(holder);
        } else {
            holder = (MaterialViewHolder) convertView.getTag();
        }

        MediaClip mc = clips.get(position);
        // Recycled cells may carry a rotation from an earlier clip, so it is cleared before either
        // branch runs.
        holder.iconView.setRotation(0);

        float duration = mc.duration;
        if(mc.mediaType == VideoEditData.VIDEO_TYPE){
            String path = mc.path;
            // A non-empty momentPath replaces the clip path as the thumbnail source and switches
            // the loader tag from the detail-video one to "hsview".
            if (mc.momentPath != null && mc.momentPath.length() > 0) {
                path = mc.momentPath;
                imageLoader.displayImage(path, holder.iconView, "hsview");
            } else {
                imageLoader.displayImage(path, holder.iconView, "editor_choose_detail_video");
            }
            holder.container.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            // The float duration is truncated toward zero by the int cast before formatting; for
            // example, 12.9 becomes 12.
            holder.nameView.setText(SystemUtility.getTimeString((int)duration));
        }else{
            String path = mc.path;
            if (mc.momentPath != null && mc.momentPath.length() > 0) {
                path = mc.momentPath;
                // Rotation is reset for moment images, while other images are rotated only when
                // video_rotate is non-zero; every cell's rotation is cleared first above.
                holder.iconView.setRotation(0);
            } else {
                if (mc.video_rotate != 0) {
                    GraphicUtil.rotateView(mc.video_rotate, holder.iconView);
                }
            }
            
            imageLoader.displayImage(path, holder.iconView, "hsview");
            
            // Non-video cells hide the duration container and label; video cells make them visible
            // again because views are reused.
            holder.container.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
        }
        
        
        // The position is stored under a separate tag key for each button and read back in
        // onClick, so one listener serves every cell.
        holder.leftButton.setTag(R.id.tag_momentdelete, position);
        holder.rightButton.setTag(R.id.tag_momenteditor, position);

        // The adapter itself is the listener, so setting it on every bind creates no new objects.
        holder.leftButton.setOnClickListener(this);
        holder.rightButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_momentDelete: {
                EdLog.logDebug(TAG, "onClick...Delete:" + v.getId());
                // The tag holds the Integer set in getView for the row this button was last bound
                // to.
                int position = (Integer) v.getTag(R.id.tag_momentdelete);
                confirmDelete(context, position);
            }
                break;
            case R.id.btn_momentEditor: {

                EdLog.logDebug(TAG, "onClick...Editor:" + v.getId());

                int position = (Integer) v.getTag(R.id.tag_momenteditor);

                if (editListener != null)
                    editListener.onPositionChanged(position);
            }
                break;

        }
    }
}
