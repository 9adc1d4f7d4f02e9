/*
 * Shows the three export modes (manual, fast, HD) as a list and checks the one stored under
 * export_type. onCreate sets the layout and context, then calls initViews and loadItems in that
 * order. loadItems needs context for its strings and the listView found by initViews to attach the
 * adapter.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingEditorActivity extends Activity {
	private Context context;

	private Button backButton;
	private TextView titleText;
	private ListView listView;
	/**
	 * Each row is a map with a label under "text" and "check", where "true" marks the selected row
	 * and an empty string marks the others.
	 */
	List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	int selectedIndex;
	ExportTypeAdapter adapter;

	public void initViews() {
		backButton = (Button) this.findViewById(R.id.bt_back);
		titleText = (TextView) this.findViewById(R.id.textView2);
		backButton.setOnClickListener(new SettingEditorBackClickListener(this));

		titleText.setOnClickListener(new SettingEditorCloseClickListener(this));

		listView = (ListView) this.findViewById(R.id.st_editor_listview);
	}

	public void loadItems() {
		String texts[] = new String[] { context.getString(R.string.export_mode_manual),
				context.getString(R.string.export_mode_fast), context.getString(R.string.export_mode_hd) };
		for (int i = 0; i < texts.length; i++) {
			HashMap<String, String> tmp = new HashMap<String, String>();
			tmp.put("text", "" + texts[i]);
			tmp.put("check", "");
			items.add(tmp);
		}
		adapter = new ExportTypeAdapter(this, context);

		adapter.setItems(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SettingEditorItemClickListener(this));
		// The stored index picks the row: 0 manual, 1 fast, 2 HD. With the fallback 0, row 0 is
		// checked.
		int expType = VideoEditorApplication.getPrefs().getInt(
				"export_type", 0);
		HashMap<String, String> map = (HashMap<String, String>) adapter.getItemMap(expType);
		(map).put("check", "true");
		// The map is changed after the adapter was set, so this refresh is what makes the check
		// visible.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_editor_activity);
		context = this;

		initViews();
		loadItems();
	}
}
