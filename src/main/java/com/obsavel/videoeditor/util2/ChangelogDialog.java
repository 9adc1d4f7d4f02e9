/*
 * Shows a dialog listing changelog entries read from an asset text file chosen by the device
 * locale. getChangelogPath builds the localized name first. If that read is empty, showChangelog
 * retries with the default name, splits the text into items for a ChangelogAdapter and wires the
 * OK button to close the dialog. Separate static fields hold a window manager, view and activity,
 * which dismissChangelog clears together.
 */
package com.obsavel.videoeditor.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.activity.Tools;
import com.obsavel.videoeditor.adapter.ChangelogAdapter;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.ExportDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ChangelogDialog {
	/**
	 * Shared static state, reset only by dismissChangelog within this class.
	 */
	private static boolean showing = false;
	private static WindowManager windowManager = null;
	private static Activity activity = null;
	private static LinearLayout floatingView = null;

	private static String getChangelogPath(Context context, boolean isDefaultLanguage) {
		String filePath = null;
		// Paths are relative to the assets folder, and the default is "changelog/changelog.txt".
		// Chinese keeps the country, so zh with CN gives "changelog/changelog_zh_CN.txt" and zh
		// with TW gives a separate file. Any other language, such as French, gives
		// "changelog/changelog_fr.txt".
		if (isDefaultLanguage) {
			filePath = String.format("%s%s", "changelog/changelog", ".txt");
		} else {
			Locale locale = context.getResources().getConfiguration().locale;
			if (locale.getLanguage().equals("zh"))
			{
				filePath = String.format("%s_%s_%s%s", "changelog/changelog",locale.getLanguage(), locale.getCountry(), ".txt");
			} else
			{
				filePath = String.format("%s_%s%s", "changelog/changelog",locale.getLanguage(), ".txt");
			}
		}
		return filePath;
	}
	public static void showChangelog(Context context) {
		// A null context shows nothing.
		if(context != null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.main_activity_changelog_dialog, null);
			Dialog dialog = new ExportDialog(context,R.style.fade_dialog_style);
			dialog.setContentView(view);
			ListView changelog_listview = (ListView) dialog.findViewById(R.id.changelog_listview);

	    	Locale locale = context.getResources().getConfiguration().locale;
			String filePath = getChangelogPath(context, false);

			EdLog.logInfo("UtilsView","filePath======"+filePath);
			String changelog_content = Tools.readAssetText(context, filePath);
			
			// Fall back to the default changelog when no localized one exists
			if ("".equals(changelog_content)) {
				filePath = getChangelogPath(context, true);
				changelog_content = Tools.readAssetText(context, filePath);
			}
			// Split the content into changelog items
			ArrayList changelog = Tools.parseAppInfos(changelog_content);
			EdLog.logInfo("UtilsView","infs======"+changelog.size());

			ChangelogAdapter changelogAdapter = new ChangelogAdapter(context, changelog);
			changelog_listview.setAdapter(changelogAdapter);
			//bt_dialog_ok
			Button mBtnOk = (Button) dialog.findViewById(R.id.bt_dialog_ok);
			mBtnOk.setOnClickListener(new ChangelogOkClickListener(dialog));
			dialog.show();
		}
	}

	public static boolean isShowing() {
		return showing;
	}
	public static void dismissChangelog() {
		// Removal runs only when all three fields are set and the activity is not finishing. Any
		// exception from removeViewImmediate is swallowed, so the fields are still reset
		// afterwards.
		if (windowManager != null && floatingView != null&&activity!=null&&!(activity.isFinishing())) {
			try
			{
				windowManager.removeViewImmediate(floatingView);
			}catch(Exception e)
			{
			}
			windowManager = null;
			floatingView = null;
			showing = false;
			activity = null;
		}
	}
}
