/*
 * Sets twelve menu flags in the shared preferences back to true and then returns to MainActivity,
 * clearing the screens above it from the task.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * Click listener that resets the guide menu flags and returns to MainActivity.
 */
class SettingRestoreMenusClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingRestoreMenusClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = VideoEditorApplication.getPreferences();
        // Each key uses its own editor and a commit, which writes synchronously before the next
        // line runs, so all twelve writes finish before MainActivity is started.
        prefs.edit().putBoolean("main_menu", true).commit();
        prefs.edit().putBoolean("choose_menu", true).commit();
        prefs.edit().putBoolean("choose_menu_new", true).commit();
        prefs.edit().putBoolean("choose_menu_new_one", true).commit();
        prefs.edit().putBoolean("editop_menu", true).commit();
        prefs.edit().putBoolean("editop_trim", true).commit();
        prefs.edit().putBoolean("editop_text", true).commit();
        prefs.edit().putBoolean("editor_voice", true).commit();
        prefs.edit().putBoolean("editor_voice_set", true).commit();
        prefs.edit().putBoolean("editop_music", true).commit();
        prefs.edit().putBoolean("editop_fx", true).commit();
        prefs.edit().putBoolean("editor_text", true).commit();
        EdLog.logInfo("cxs", "--------------");
        Intent intent = new Intent();
        intent.setClass(activity.context, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP removes the activities above it,
        // including this settings screen, so the user does not come back here with the back key.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
