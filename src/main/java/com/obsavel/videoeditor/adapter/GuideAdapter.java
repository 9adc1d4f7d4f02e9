/*
 * Adapter for guide rows built from four parallel arrays of resource ids (icon, title, subtitle
 * and footer), indexed by position. A text id of 0 means that text is absent. Its view is emptied
 * and hidden, while any other id shows the view with that string.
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

public class GuideAdapter extends BaseAdapter{

    /**
     * All four arrays must be at least as long as titleIds. getCount uses titleIds.length, and
     * getView indexes every array by position.
     */
    private int[] iconIds;
    private int[] titleIds;
    private int[] subtitleIds;
    private int[] footerIds;
    private LayoutInflater inflater;
    private Context context;

	public GuideAdapter(Context context, int[] iconIds, int[] titleIds, int[] subtitleIds, int[] footerIds) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.iconIds = iconIds;
		this.titleIds = titleIds;
		this.subtitleIds = subtitleIds;
		this.footerIds = footerIds;
	}

	
	/**
	 * Returns the title string for a position, or an empty string when its id is 0. getItem
	 * returns this value.
	 */
	public String getTitle(int position){
		if (titleIds[position] == 0) {
			return "";
		}else {
			return context.getString(titleIds[position]);
		}
	}

	@Override
	public int getCount() {
		return titleIds.length;
	}

	@Override
	public Object getItem(int position) {
		return getTitle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuideViewHolder holder;
		if (convertView == null) {
			holder = new GuideViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_guide, null);
			holder.title = (TextView) convertView.findViewById(R.id.adapter_guide_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.adapter_guide_subtitle);
			holder.footer = (TextView) convertView.findViewById(R.id.adapter_guide_footer);
			holder.icon = (ImageView) convertView.findViewById(R.id.adapter_guide_iv);
			convertView.setTag(holder);
		}else {
			holder = (GuideViewHolder) convertView.getTag();
		}
		// The icon has no 0 case and is always set from iconIds.
		holder.icon.setImageResource(iconIds[position]);
		final int titleId = titleIds[position];
		final int subtitleId = subtitleIds[position];
		final int footerId = footerIds[position];
		// Each text is set in both branches, so a recycled view never keeps a previous row's
		// visibility or text.
		if (titleId == 0) {
			holder.title.setText("");
			holder.title.setVisibility(View.GONE);
		}else {
			holder.title.setVisibility(View.VISIBLE);
			// setText with an int resolves a string resource id.
			holder.title.setText(titleId);
		}
		if (subtitleId == 0) {
			holder.subtitle.setVisibility(View.GONE);
			holder.subtitle.setText("");
		}else {
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(subtitleId);
		}
		if (footerId == 0) {
			holder.footer.setVisibility(View.GONE);
			holder.footer.setText("");
		}else {
			holder.footer.setVisibility(View.VISIBLE);
			holder.footer.setText(footerId);
		}
		
		
		return convertView;
	}

}
