/*
 * Backs a settings list of choices where each entry is a map: its "text" key gives the row label
 * and its "check" key picks the enabled or disabled radio icon. A caller hands in the list through
 * setItems, which refreshes the view. The item-click listener later flips "check" values on the
 * same maps through getItemMap and refreshes again.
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

public class ExportTypeAdapter extends BaseAdapter {
	final SettingEditorActivity settingEditorActivity;
	private final Context context;
	/**
	 * Held by reference, so changes made to maps returned by getItemMap show up on the next
	 * refresh.
	 */
	private List<HashMap<String, String>> items;

	public ExportTypeAdapter(SettingEditorActivity settingEditorActivity,
						Context context) {
		super();
		this.settingEditorActivity = settingEditorActivity;
		this.context = context;
	}

	public Map<String, String> getItemMap(int position) {
		// Returns the stored map itself, so callers that change it change what the list draws.
		return items.get(position);
	}

	public void setItems(List<HashMap<String, String>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.setting_editor_item, null);
		TextView textView = (TextView) convertView.findViewById(R.id.tx_st_item);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.img_st_item);
		Map<String, String> itemMap = getItemMap(position);
		textView.setText(itemMap.get("text"));
		// Only the exact lowercase string "true" selects the enabled icon; any other value shows
		// the disabled one.
		if (itemMap.get("check").equals("true")) {
			imageView.setImageResource(R.drawable.radio_enable);
		} else {
			imageView.setImageResource(R.drawable.radio_disable);
		}
		return convertView;
	}

}
