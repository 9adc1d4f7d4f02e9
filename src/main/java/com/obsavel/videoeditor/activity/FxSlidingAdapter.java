/*
 * Adapter that turns a list of string maps into menu rows, each showing a background image taken
 * from the "drawable" key and text from the "text" key. The list is supplied through setItems, and
 * every row is read back through getItemMap.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.ditorandroids.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * slidingmenuview的adapter
 */
public class FxSlidingAdapter extends BaseAdapter {
	final FxActivity activity;
	private final Context context;
	/**
	 * Null until setItems is called; getCount and getItemMap throw before that.
	 */
	private List<HashMap<String, String>> items;

	public FxSlidingAdapter(FxActivity activity,Context context) {
		this.activity = activity;
		this.context = context;
	}

	public Map<String, String> getItemMap(int position) {
		return items.get(position);
	}

	public void setItems(List<HashMap<String, String>> items){
		this.items = items;
		// Stores the given list reference as is and tells the attached view to redraw.
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getItemMap(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// Inflates a fresh row on every call and does not reuse the view passed in.
		view = LayoutInflater.from(context).inflate(
				R.layout.editor_slidingview_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.itemImage);
		TextView item = (TextView) view.findViewById(R.id.itemText);
		Map<String, String> itemMap = getItemMap(position);
		// The "drawable" value must be a decimal resource id string such as "123"; Integer.valueOf
		// throws NumberFormatException on anything else, including a missing key.
		imageView.setBackgroundResource(Integer.valueOf(itemMap.get("drawable")));
		item.setText(itemMap.get("text"));

		return view;
	}

}
