/*
 * Adapter for a numbered list of guide description strings. Each row shows its 1-based index, a
 * period and the description. Rows are recycled through a GuidePageViewHolder stored in the view's
 * tag.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.ArrayList;

public class GuidePageAdapter extends BaseAdapter{

    private ArrayList<String> descriptions;
    private LayoutInflater inflater;
    private Context context;

	public GuidePageAdapter(Context context, ArrayList<String> descriptions) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.descriptions = descriptions;
	}

	
	/**
	 * Like List.get, it throws IndexOutOfBoundsException for positions outside the list.
	 */
	public String getDescription(int position){
		return descriptions.get(position);
	}

	@Override
	public int getCount() {
		return descriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return getDescription(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuidePageViewHolder holder;
		if (convertView == null) {
			holder = new GuidePageViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_guide_page, null);
			holder.indexText = (TextView) convertView.findViewById(R.id.tv_index);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		}else {
			holder = (GuidePageViewHolder) convertView.getTag();
		}
		// The position is shifted by one for display: position 0 shows "1." and position 4 shows
		// "5.".
		holder.indexText.setText((position + 1) + ".");
		// Reads the list directly rather than through getDescription. Both return the same string.
		holder.descText.setText(descriptions.get(position));
		return convertView;
	}

}
