/*
 * Shows the release notes in a list dialog: it reads a changelog asset whose name SettingActivity
 * chooses, parses it with Tools.parseAppInfos and hands the entries to a ChangelogAdapter.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

import java.util.ArrayList;

import com.obsavel.videoeditor.adapter.ChangelogAdapter;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.DialogUtil;

/**
 * Click listener for the "changelog" setting that displays release notes.
 */
class SettingChangelogClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingChangelogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String filePath = SettingActivity.getChangelogFileName(activity.context, false);
        EdLog.logInfo("SettingActivity", "filePath======" + filePath);
        String contents = Tools.readAssetText(activity.context, filePath);
        // When the first asset reads as empty text, the name returned for the true flag is tried
        // instead, and that result is used even if it is also empty.
        if ("".equals(contents)) {
            filePath = SettingActivity.getChangelogFileName(activity.context, true);
            contents = Tools.readAssetText(activity.context, filePath);
        }
        ArrayList arrayList = Tools.parseAppInfos(contents);
        // The logged size is the number of entries parsed from the text, which decides how many
        // rows the dialog shows.
        EdLog.logInfo("SettingActivity", "infs======" + arrayList.size());
        final ChangelogAdapter aAdapter = new ChangelogAdapter(activity.context, arrayList);
        DialogUtil.showListDialog(activity.context,
                activity.getString(R.string.changelog_setting),
                aAdapter, null);
    }
}
