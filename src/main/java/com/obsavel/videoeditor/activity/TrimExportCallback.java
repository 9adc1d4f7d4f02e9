package com.obsavel.videoeditor.activity;

import android.widget.RadioGroup;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PrefsHelper;

/**
 * Stores the trim way picked in the trim dialog (0 keeps the selected range, 1 removes it); the
 * dialog's OK (TrimSaveClickListener) reads it back.
 */
class TrimExportCallback implements RadioGroup.OnCheckedChangeListener {

    final TrimActivity activity;

    TrimExportCallback(TrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        PrefsHelper.setTrimVideoWay(activity.context, checkedId == R.id.rb_1 ? 1 : 0);
    }
}
