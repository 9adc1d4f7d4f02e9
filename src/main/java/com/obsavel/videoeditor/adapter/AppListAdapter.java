/*
 * List adapter that shows app entries with a name, a description and an icon loaded through
 * ImageLoader. setItems swaps the backing list and refreshes the list view. Rows are recycled
 * through a ThumbViewHolder stored in each view's tag.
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
import com.obsavel.videoeditor.bean.AppItemBean;
import com.obsavel.videoeditor.cache.ImageLoader;

import java.util.List;

public class AppListAdapter extends BaseAdapter{

	private Context context;
	private List<AppItemBean> items;
	public ImageLoader imageLoader;
	
	public AppListAdapter(Context context, List<AppItemBean> items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(this.context);
	}

	public void setItems(List<AppItemBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row before setItems
		// provides one.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch beans through the adapter and
		// must keep their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbViewHolder thumbViewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.app_items, null);
			// The holder caches the three child views, so recycled rows skip findViewById.
			thumbViewHolder = new ThumbViewHolder(this);
			thumbViewHolder.thumb = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			thumbViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
			thumbViewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_app_dis);
			convertView.setTag(thumbViewHolder);
		} else {
			thumbViewHolder = (ThumbViewHolder) convertView.getTag();
		}
		final AppItemBean item = items.get(position);
		thumbViewHolder.nameView.setText(item.getAppName());
		thumbViewHolder.sizeView.setText(item.getDescription());
		// The icon name is the image source, and "http" is passed as the loading mode.
		imageLoader.displayImage(item.getIconName(), thumbViewHolder.thumb, "http");	
		return convertView;
	}

}
