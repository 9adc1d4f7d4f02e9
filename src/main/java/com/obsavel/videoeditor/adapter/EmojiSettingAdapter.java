/*
 * Lists materials as rows with an icon, name, remove area and sort handle, and loads icons through
 * the application's image display with one shared set of options. Deleting goes through a confirm
 * dialog whose DeleteListener removes the row and starts a background delete. Reordering is driven
 * through sortCallback, which writes the drag fields that getView reads to hide the held row and
 * slide its neighbours.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.cache.ImageLoader;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.SortCallback;
import com.obsavel.videoeditor.util2.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiSettingAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public ImageLoader imageCache;

	private Context context;

	private Material selectedMaterial = null;

	private DisplayImageOptions imageOptions;

	/**
	 * The caller's list is kept by reference, not copied, so the delete and sort helpers change it
	 * in place. getCount, getItem and getView all read it.
	 */
	List<Material> materials;

	private View.OnClickListener deleteClickListener = new EmojiDeleteClickListener(this);
	
	/**
	 * Working order edited during drags; it becomes the displayed order only when saveSort copies
	 * it into materials.
	 */
	List<Material> sortedMaterials = new ArrayList<Material>();
	
	
	boolean enabled = true;
	
	public EmojiSettingAdapter(Context mContext, List<Material> materials) {
		inflater = LayoutInflater.from(mContext);
		imageCache = new ImageLoader(mContext);
		this.materials = materials;
		this.context = mContext;
		imageCache = new ImageLoader(context);

		// Every load state shows the same placeholder, and images are decoded as RGB_565 and
		// cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo) 
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.cacheInMemory(true).build();
	}

	final void confirmDelete(int position) {

		DialogUtil.showTipsDialog(context, context.getString(R.string.editor_exit_title), context.getString(R.string.emoji_setting_remove_confirm), true, new DeleteListener(this, position));
	}

	private void cleanCache() {
		EdLog.logDebug("cleanCacheTest", "EditListAdapter(EditorChoose)  clean");
		if (null != imageCache) {
			imageCache.clearCache();
		}
	}
	
	/**
	 * -1 means no slide, 1 slides rows after holdPosition up, and 0 slides rows before it down.
	 */
	int moveDirection = -1;
	
	private int initialPosition = -1;
	
	public Animation createSlideAnimation(int dx, int dy) {
		// Offsets are absolute pixels from the view's own origin, and fill-after keeps the row at
		// its moved place once the 100 ms run ends.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, dx, 
				Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, dy);
		translate.setInterpolator(new AccelerateDecelerateInterpolator());
		translate.setFillAfter(true);
		translate.setDuration(100);
		translate.setInterpolator(new AccelerateInterpolator());
		
		return translate;
	}
	
	int holdPosition = -1;
	
	int slideDistance;
	
	boolean animationEnabled = true;

	public void clearCache() {
		cleanCache();
	}
	
	boolean dragging = false;

	@Override
	public int getCount() {
		return materials != null ? materials.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return materials.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		EmojiItemViewHolder holder = new EmojiItemViewHolder(this);
		// A new row is inflated on every call and convertView is not reused, so each holder starts
		// fresh.
		convertView = inflater.inflate(R.layout.emoji_setting_item, null);
		
		holder.iconView = (ImageView) convertView.findViewById(R.id.iv_material_icon);
		holder.removeView = (RelativeLayout) convertView.findViewById(R.id.rl_remove_emoji_setting_item);
		holder.sortView = (ImageView) convertView.findViewById(R.id.bt_item_sort);
		holder.nameView = (TextView) convertView.findViewById(R.id.tv_material_name);
		
		if(animationEnabled) {
			EdLog.logInfo("EmojiSettingAdapter", "position == " + position);
			EdLog.logInfo("EmojiSettingAdapter" , "holdPosition == " + holdPosition);
			// While not dragging, the held row stays laid out but has all four views invisible,
			// leaving an empty slot in the list.
			if(position == holdPosition && !dragging) {
				holder.iconView.setVisibility(View.INVISIBLE);
				holder.removeView.setVisibility(View.INVISIBLE);
				holder.sortView.setVisibility(View.INVISIBLE);
				holder.nameView.setVisibility(View.INVISIBLE);
			}
			if(moveDirection != -1) {
				if(moveDirection == 1) {
					
					// For example, with holdPosition 2 and slideDistance 80, rows 3 and later
					// start an animation 80 pixels upward.
					if(position > holdPosition) {
						final Animation slideAnimation = this.createSlideAnimation(0, -slideDistance);
						convertView.startAnimation(slideAnimation);
					}
					
				}
				else if(moveDirection == 0) {

					if(position < holdPosition) {
						final Animation slideAnimation = this.createSlideAnimation(0, slideDistance);
						convertView.startAnimation(slideAnimation);
					}
				}
				
			}
		}
		
		// The size check skips binding for positions past the end of the list, which returns a
		// blank row.
		if (materials != null && materials.size() > position) {
			selectedMaterial = materials.get(position);
			holder.nameView.setText(selectedMaterial.getMaterial_name());

			// The tag carries the position to the shared click listener, which unboxes it back
			// into an int.
			holder.removeView.setTag(position);
			holder.removeView.setOnClickListener(deleteClickListener);
			
			final VideoEditorApplication instance = VideoEditorApplication.getInstance();
			instance.displayImage(selectedMaterial.getMaterial_icon(),
					holder.iconView, imageOptions);

		}
		return convertView;
	}
	
	public SortCallback sortCallback = new AdapterSortCallback(this);
}
