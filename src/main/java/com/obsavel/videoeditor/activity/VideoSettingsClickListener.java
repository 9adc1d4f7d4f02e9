/*
 * Opens SettingVideoActivity for a result with request code 13. It passes the media database, a
 * flag marking the editor as caller, and EditorActivity's static preview width and height.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.view.View;

class VideoSettingsClickListener implements View.OnClickListener {

    final EditorActivity activity;

    VideoSettingsClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {

        com.umeng.analytics.MobclickAgent.onEvent(EditorActivity.appContext, "CLICK_EDITOR_SCREEN_VIDEO_SETTING");

        Intent intent = new Intent();
        intent.setClass(activity, SettingVideoActivity.class);
        // Passing the database object selects the Serializable overload of putExtra.
        intent.putExtra("serializableImgData", activity.mediaDatabase);
        intent.putExtra("is_from_editoractivity", true);
        intent.putExtra("glViewWidth", EditorActivity.viewWidth);
        intent.putExtra("glViewHeight", EditorActivity.viewHeight);
        activity.startActivityForResult(intent, 13);
    }
}
