/*
 * Handles the two entries of the select-clips popup. One opens EditorChooseActivityNew with the
 * whole media database, and the other opens PaintPadActivity with the clip count. Each starts its
 * activity for a result, with request codes 4 and 5, and every click dismisses the popup
 * afterwards.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.video.ditorandroids.R;

class ClipsMenuClickListener implements View.OnClickListener {

    final EditorActivity activity;

    ClipsMenuClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_clips_editor:
                // The shared load type is set to image/video, and MainActivity.isFirstRun is
                // flagged, only when it held something else.
                if (!MainActivity.sharedText.equals("image/video")) {
                    MainActivity.sharedText = "image/video";
                    MainActivity.isFirstRun = true;
                }
                Intent intent = new Intent();
                intent.setClass(activity, EditorChooseActivityNew.class);
                Bundle bundle = new Bundle();
                // The whole media database travels as a Serializable extra.
                bundle.putSerializable("serializableImgData", activity.mediaDatabase);
                intent.putExtra("type", "output");
                intent.putExtra("load_type", MainActivity.sharedText);
                intent.putExtra("bottom_show", "true");
                // momentType is true when square mode is on or videoMode equals 0x02, otherwise
                // false.
                intent.putExtra("momentType", activity.mediaDatabase.squareModeEnabled ? true
                        : activity.mediaDatabase.videoMode == 0x02 ? true : false);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.rl_paint_clips_editor:
                com.umeng.analytics.MobclickAgent.onEvent(EditorActivity.appContext, "CLICK_EDITOR_SELECT_CLIPS_MENU_DRAW");
                Intent intentpaintpad = new Intent();
                intentpaintpad.setClass(EditorActivity.appContext, PaintPadActivity.class);
                intentpaintpad.putExtra("type", "isFromEditorActivity");
                // Passes the current number of clips in the database.
                intentpaintpad.putExtra("clips_number", activity.mediaDatabase.getClipArray().size());
                activity.startActivityForResult(intentpaintpad, 5);
                break;

        }
        // Runs after either case, and for any other id too, so the popup closes on every click.
        activity.selectClipsPopup.dismiss();
    }
}
