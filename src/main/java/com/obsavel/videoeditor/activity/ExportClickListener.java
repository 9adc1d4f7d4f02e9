/*
 * Handles the export button. It shows a toast and stops when the project's convert type is -1, and
 * it ignores repeat taps. Otherwise it saves a draft, then either asks for a quality or goes
 * straight to the export dialog, using the stored export type.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.PrefsHelper;

class ExportClickListener implements View.OnClickListener {

    final EditorActivity activity;

    ExportClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {

        // With no preview view, a click does nothing.
        if (activity.glView != null) {

            com.umeng.analytics.MobclickAgent.onEvent(activity, "CLICK_EDITOR_SCREEN_EXPORT");

            if (activity.mediaDatabase.getConvertType() == -1) {// 判断图片
                EdToast.showToast(activity.getResources().getString(
                        R.string.export_info), -1, 1);
            } else {
                // When isRepeatBackTap returns true, the click is dropped before any state
                // changes.
                if (activity.isRepeatBackTap()) {
                    return;
                }

                if (activity.glView.isPlaying()) {
                    activity.setPlaying(activity.glView.isPlaying(), true);
                }
                // A stored value of 0, which is also the default, opens the quality picker. Any
                // other value exports directly, and only 2 and 1 log their own analytics events.
                activity.exportQuality = PrefsHelper.getExportType(activity, 0);
                // The draft is saved before either dialog, so the current edit is written even if
                // the export never starts.
                VideoEditorApplication.getInstance().getDraftManager().saveDraft(activity.mediaDatabase);

                if (activity.exportQuality == 0) {
                    activity.showExportQualityDialog();
                } else {
                    if (activity.exportQuality == 2) {
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "OUTPUT_AUTO_KEEP_QUALITY");
                    } else if (activity.exportQuality == 1) {// 说明是压缩
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "OUTPUT_AUTO_COMPRESS_QUALITY");
                    }
                    EdLog.logInfo("showExportDialog",
                            "showExportDialog---77777");
                    activity.showExportDialog();
                }
            }
        }
    }

}
