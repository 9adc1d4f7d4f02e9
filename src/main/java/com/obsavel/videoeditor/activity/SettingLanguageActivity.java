/*
 * Lists two language choices, automatic and English, and checks the row at
 * ConfigHelper.getLanguageIndex, the index the language dialog in SettingActivity also uses.
 * onCreate sets the layout and context, then calls initViews and loadLanguages in that order,
 * because loadLanguages attaches its adapter to the listView found by initViews.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.ConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SettingLanguageActivity extends Activity {
	Context context;
	private Button backButton;
	private ListView listView;

	/**
	 * Rows as maps holding "text" and "check". Only the selected row holds "true".
	 */
	List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	SettingLanguageAdapter adapter;

	/**
	 * Sends the same event as SettingActivity.recordDefaultLanguage: language_country of the
	 * system locale, for example fr_FR.
	 */
	final void recordDefaultLanguage() {
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		com.umeng.analytics.MobclickAgent.onEvent(context,
				"SETTING_LANGUAGE_DEFAULT", language + "_" + country);
	}

	public void initViews() {
		backButton = (Button) this.findViewById(R.id.bt_back);
		backButton
				.setOnClickListener(new SettingLanguageBackClickListener(this));

		listView = (ListView) this.findViewById(R.id.st_editor_listview);
	}

	public void loadLanguages() {
		String texts[] = new String[] {
				getResources().getString(R.string.setting_language_auto),
				getResources().getString(R.string.setting_language_english) };
		for (int i = 0; i < texts.length; i++) {
			HashMap<String, String> tmp = new HashMap<String, String>();
			tmp.put("text", "" + texts[i]);
			tmp.put("check", "");
			items.add(tmp);
		}

		adapter = new SettingLanguageAdapter(this, context);

		adapter.setItems(items);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SettingLanguageItemClickListener(this));
		// Index 0 is automatic and 1 is English, matching the order of texts above.
		int selectedIdx = ConfigHelper.getLanguageIndex(context);

		HashMap<String, String> map = (HashMap<String, String>) adapter.getItemMap(selectedIdx);
		(map).put("check", "true");
		// Needed because the check was set after the adapter was attached.
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_language_activity);
		context = this;
		initViews();
		loadLanguages();
	}
}
