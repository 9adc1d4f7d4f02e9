/*
 * Adapter for the draft box list. LoadItemsCallback fills it through setItems, DraftboxHandler
 * extends it through appendItems, and removeItem drops a row once a delete is confirmed. getView
 * inflates each row once and caches its views in a DraftItemHolder. On every bind it re-tags the
 * thumbnail, open and delete views with the current position, so the shared click listeners act on
 * the right draft. Thumbnails come from an ImageLoader, and the fragment clears its cache through
 * releaseLoader in onDestroy.
 */
package com.obsavel.videoeditor.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.cache.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.dradelor.videoeditor.draft.DraftItem;

public class DraftAdapter extends BaseAdapter {

	/** 外部类对象引用 */
	final DraftboxFragment owner;
	private int lastPosition = 0;
	/** 数据集 */
	List<DraftItem> items;
	/** 上下文 */
	private final Context context;
	/** 布局加载器 */
	private LayoutInflater inflater;
	/** 图片加载器 */
	public ImageLoader imageLoader;
	/** 日期格式 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * 构造方法
	 */
	public DraftAdapter(DraftboxFragment owner, Context context) {
		this.owner = owner;
		this.context = context;
		imageLoader = new ImageLoader(this.context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Release loader.
	 */
	public void releaseLoader() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
	}

	/**
	 * 移除选择项
	 * 
	 * @param position
	 */
	public void removeItem(int position) {
		// A position at or past the end is ignored rather than throwing, for example when the tag
		// is stale.
		if (position < items.size()) {
			items.remove(position);
		}
	}

	/**
	 * 设置数据集
	 * 
	 * @param items
	 */
	public void setItems(List<DraftItem> items) {
		// The caller's list is kept by reference, so later remove and append calls change that
		// same list.
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * 追加数据集
	 * 
	 * @param items
	 */
	public void appendItems(List<DraftItem> items) {
		// Requires setItems first, because items starts as null. No notify happens here;
		// DraftboxHandler calls notifyDataSetChanged itself.
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		// Before the first load, items is null and the count is 0, so the list shows only its
		// footer.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DraftItemHolder holder;
		// Listeners are attached only when a row is first inflated. Recycled rows keep theirs and
		// only get new tags.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mystudio_listview_item,
					null);
			holder = new DraftItemHolder(this);
			holder.thumbnailView = (ImageView) convertView
					.findViewById(R.id.iv_thumb);
			holder.thumbnailView.setOnClickListener(new DraftOpenListener(this));
			// The tag holds the position as an Integer. ThumbDeleteClickListener unboxes it to
			// find the draft to delete.
			holder.thumbnailView.setTag(position);

			holder.openButton = (ImageView) convertView
					.findViewById(R.id.iv_state_icon);
			holder.openButton.setOnClickListener(new DraftOpenListener(this));
			holder.openButton.setTag(position);
			holder.openButton.setBackgroundResource(R.drawable.my_studio_edit_icon);

			holder.menuButton = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			holder.menuButton.setOnClickListener(new ThumbDeleteClickListener(
					this));
			holder.menuButton.setTag(position);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);

			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the tags of the position it last showed, so all three tags
			// are refreshed before binding.
			holder = (DraftItemHolder) convertView.getTag();
			holder.thumbnailView.setTag(position);
			holder.openButton.setTag(position);
			holder.menuButton.setTag(position);
		}

		DraftItem item = items.get(position);
		if(item != null){
			String showPicPath = item.showPicPath;
	    	// Loads the draft's preview image at showPicPath into the thumbnail through the
	    	// adapter's shared loader.
	    	imageLoader.displayImage(showPicPath, holder.thumbnailView, "hsview_big");
	    }
		holder.timeView
				.setText(dateFormat.format(new Date(item.showTime)));
		return convertView;
	}

}
