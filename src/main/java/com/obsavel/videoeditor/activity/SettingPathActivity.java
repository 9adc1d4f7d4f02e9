/*
 * Lists the output path choices from set_path_list and checks the one stored under
 * output_path_type. Each row map holds "text", "check" and "ispress". When no secondary storage is
 * present, row 1 is marked unpressable and the selection is forced to row 0, so a stored choice of
 * 1 is not shown on such devices.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingPathActivity extends Activity {
	private Context context;
	private Button backButton;

	private ListView listView;

	List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	int selectedIndex;
	SettingPathAdapter adapter;

	public void initViews() {
		backButton = (Button) this.findViewById(R.id.bt_back);
		backButton.setOnClickListener(new SettingPathBackListener(this));
		listView = (ListView) this.findViewById(R.id.st_path_listview);
	}

	public void loadPaths() {
		String texts[] = context.getResources().getStringArray(
				R.array.set_path_list);
		int dataSize = texts.length;
		// Cleared first, so calling loadPaths again rebuilds the rows instead of appending
		// duplicates.
		items.clear();
		for (int i = 0; i < dataSize; i++) {
			HashMap<String, String> tmp = new HashMap<String, String>();
			tmp.put("text", "" + texts[i]);
			tmp.put("check", "");
			// Starts empty. Only the storage check below sets it, to "false" for row 1.
			tmp.put("ispress", "");
			items.add(tmp);
		}
		adapter = new SettingPathAdapter(this, context);

		adapter.setItems(items);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SettingPathItemClickListener(this));
		// Example: a stored 1 on a device without secondary storage first checks row 1, then the
		// block below clears that and checks row 0. With nothing stored, the fallback 0 checks row
		// 0.
		int outputPathType = VideoEditorApplication.getPrefs().getInt(
				"output_path_type", 0);
		HashMap<String, String> map = (HashMap<String, String>) adapter.getItemMap(outputPathType);
		(map).put("check", "true");
		// Without second storage row 1 is greyed out and row 0 is forced as checked, whatever was
		// stored.
		if(!VideoEditorApplication.hasSecondaryStorage){
			map = (HashMap<String, String>) adapter.getItemMap(1);
			(map).put("ispress", "false");
			(map).put("check", "");
			map = (HashMap<String, String>) adapter.getItemMap(0);
			(map).put("check", "true");
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_path_activity);
		context = this;

		initViews();
		loadPaths();
	}
}
