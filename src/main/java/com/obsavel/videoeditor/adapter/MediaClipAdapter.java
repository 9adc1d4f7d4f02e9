/*
 * Adapter for a horizontal strip of media clips, with two layouts chosen by mode. Mode 0 adds a
 * delete button to each item, and any other mode highlights the selected position with a back
 * image. Each item shows the clip's moment image when there is one, else its path. Images are
 * rotated by the user's rotation or else by the EXIF value. The touch, long-click and delete
 * listeners are shared by all rows. They find the row from the position in the view tag, use
 * pressedPosition, pressEvent and dragging, and call this adapter's listView.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.cache.ImageLoader;
import com.obsavel.videoeditor.graphics.GraphicUtil;
import com.obsavel.videoeditor.view.HorizontalListView;

import java.util.ArrayList;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

public class MediaClipAdapter extends BaseAdapter {
	
	public final Context context;
	public ArrayList<MediaClip> clips;
	public ImageLoader imageLoader;
	/**
	 * A value of -1 means no item is highlighted. The highlight is drawn only when mode is not 0.
	 */
	public int selectedPosition = -1;
	public int mode;

	private View.OnClickListener deleteClickListener = new ItemDeleteClickListener
				(this);
	
	public int layoutId;
	HorizontalListView listView;
	
	public MediaClipAdapter(Context context, int mode, HorizontalListView horizontalListView) {
		this.context = context;
		imageLoader = new ImageLoader(this.context);
		this.mode = mode;
		listView = horizontalListView;
		if (mode == 0) {
			layoutId = R.layout.img_editor_slidingview_item;
		} else {
			layoutId = R.layout.img_editor_slidingview_itemto;
		}
	}
	
	public MediaClip getClip(int position) {
		return clips.get(position);
	}
	
	public void setClips(ArrayList<MediaClip> clips) {
		this.clips = clips;
		notifyDataSetChanged();
	}
	
	public void setSelectedPosition(int i){
		// Refreshing only on change avoids rebuilding every row when the same position is chosen
		// again.
		if( selectedPosition != i ){
			selectedPosition = i;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// Before setClips is called, the adapter counts as empty.
		return clips != null ? clips.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getClip(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Touch state shared by ItemTouchListener and ItemLongClickListener: the row pressed last, its
	 * down event and whether the finger is still down.
	 */
	int pressedPosition = 0;
	private View.OnTouchListener touchListener = new ItemTouchListener
													(this);
	
	MotionEvent pressEvent = null;
	boolean dragging = false;
	private View.OnLongClickListener longClickListener = new ItemLongClickListener
														(this);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaClipViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new MediaClipViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.backImage = (ImageView) convertView.findViewById(R.id.itemImageBack);
			if (mode == 0) {
				// deleteImage is looked up only in mode 0, so it stays null in the other layout.
				holder.deleteImage = (ImageView) convertView.findViewById(R.id.itemDetele);
			}
			convertView.setTag(holder);
		} else {
			holder = (MediaClipViewHolder) convertView.getTag();
		}
		final MediaClip clip = getClip(position);
		String imagePath = null;
		// An empty momentPath falls back to path, just as a null one does.
		if( clip.momentPath != null && clip.momentPath.length() > 0 )
			imagePath = clip.momentPath;
		else
			imagePath = clip.path;

		if( mode != 0 ){
			if( position == selectedPosition )
				holder.backImage.setVisibility(View.VISIBLE);
			else
				holder.backImage.setVisibility(View.GONE);
		}
		
		// For IMAGE_TYPE, a rotation set by the user overrides the EXIF rotation read from the
		// file.
		if( clip.mediaType==VideoEditData.IMAGE_TYPE && !clip.rotate_changed ){
			int or = GraphicUtil.getExifRotation(imagePath);
			GraphicUtil.rotateView(or, holder.image);
		}else if( clip.mediaType==VideoEditData.IMAGE_TYPE && clip.rotate_changed ){
			GraphicUtil.rotateView(clip.video_rotate, holder.image);
		}else{
			// Non-image clips reset the rotation to 0, so a recycled view does not keep an earlier
			// image's rotation.
			GraphicUtil.rotateView(0, holder.image);
		}

		imageLoader.displayImage(imagePath, holder.image, "hsview");
		if (mode == 0) {
		holder.deleteImage.setTag(position);
		holder.deleteImage.setOnClickListener(deleteClickListener);	
		}
		// Position tags are rewritten on every bind because a recycled view may now show another
		// position.
		holder.image.setTag(position);
		holder.image.setOnTouchListener(touchListener);
		holder.image.setOnLongClickListener(longClickListener);
		return convertView;
	}
}
