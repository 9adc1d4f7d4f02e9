/*
 * Saves the export quality chosen in a radio group. The first button stores option 0 and sets
 * exportQuality to 1. The second stores option 1 and sets exportQuality to 2.
 */
package com.obsavel.videoeditor.activity;

import android.widget.RadioGroup;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PrefsHelper;

class CompressQualityChangeListener implements RadioGroup.OnCheckedChangeListener {

    final EditorActivity activity;

    CompressQualityChangeListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than rb_0 and rb_1 change nothing; the stored option is always one less than
        // the exportQuality set beside it.
        switch (checkedId) {
            case R.id.rb_0:
                com.umeng.analytics.MobclickAgent.onEvent(activity, "OUTPUT_CLICK_COMPRESS_QUALITY");
                PrefsHelper.setQualityOption(activity, 0);
                activity.exportQuality = 1;
                break;
            case R.id.rb_1:
                com.umeng.analytics.MobclickAgent.onEvent(activity, "OUTPUT_CLICK_KEEP_QUALITY");
                PrefsHelper.setQualityOption(activity, 1);
                activity.exportQuality = 2;
                break;
        }
    }
}
