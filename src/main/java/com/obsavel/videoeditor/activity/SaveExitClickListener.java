/*
 * Leaves the paint pad and saves the drawing when there is work to keep. It first stores the
 * positions of the color, pen-size and eraser-size seek bars in the private paintpad_info
 * preferences. It then finishes at once if external storage is not mounted or nothing can be
 * undone or redone. Otherwise it shows a saving toast and saves in the background with code 3.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

class SaveExitClickListener implements View.OnClickListener {
    final PaintPadActivity activity;

    SaveExitClickListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onClick(View paramView) {

        SharedPreferences draftSharedPreferences = activity.getSharedPreferences(
                "paintpad_info", Activity.MODE_PRIVATE);
        Editor edit = draftSharedPreferences.edit();
        edit.putInt("penColorProgress", activity.colorSeekBar.getProgress());
        edit.putInt("penSizeProgress", activity.penSizeSeekBar.getProgress());
        edit.putInt("eraserSizeProgress",
                activity.eraserSizeSeekBar.getProgress());
        // commit writes synchronously, so the positions are stored before the activity can finish
        // below.
        edit.commit();

        if (!Environment.getExternalStorageState().equals("mounted")) {
            EdToast.showToast(activity.getResources().getString(R.string.error_sd),
                    -1, 1);
            activity.finish();
        } else {
            // Unlike SaveDraftConfirmListener, this check ignores draftLoaded, so a loaded draft
            // with no edits is not saved here.
            if (activity.paintView.canUndo()
                    || activity.paintView.canRedo()) {
                EdToast.showToast(activity.getResources().getString(
                        R.string.paintdraft_saving),
                        -1,
                        0);
                activity.saveDraftInBackground(3);
            } else {
                activity.finish();
            }
        }
    }
}
