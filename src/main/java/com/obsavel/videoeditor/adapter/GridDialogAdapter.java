/*
 * Adapter for the icon-and-label grid inside a GridDialog, backed by the given GridItem list. Rows
 * are recycled through a GridItemHolder stored in each view's tag.
 */
package com.obsavel.videoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.GridDialog;
import com.obsavel.videoeditor.tool.GridItem;
import com.obsavel.videoeditor.tool.GridItemHolder;

import java.util.ArrayList;

public class GridDialogAdapter extends BaseAdapter {
	private GridDialog host;
	private ArrayList<GridItem> items;
	private LayoutInflater inflater;

	public GridDialogAdapter( GridDialog host, ArrayList<GridItem> items ){
		this.host = host;
		this.items = items;
		// The inflater comes from the dialog's context, so rows use the dialog's theme.
		inflater = LayoutInflater.from(host.getContext());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder;
		GridItem item = items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_dialog_grid_item, null);
			// Each holder keeps a reference to the host dialog.
			holder = new GridItemHolder(host);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		// The icon is set only for a non-null item.
		if (item != null) {
			// An iconResId of -1 means the item carries a Drawable in icon instead of a resource
			// id.
			if (-1 == item.iconResId) {
				holder.icon.setImageDrawable(item.icon);
			} else {
				holder.icon.setImageResource(item.iconResId);
			}
		}
		holder.name.setText(item.label);
		return convertView;
	}
}
