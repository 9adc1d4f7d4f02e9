/*
 * Handles the auto-FX button. It looks up the label id for the current clip's filter, records that
 * filter id in the media database, then opens the auto-select popup in FX_AUTO mode with an
 * FxOperationClickListener.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.fx.AutoMode;
import com.obsavel.videoeditor.fx.FxManager;

class AutoFxClickListener implements View.OnClickListener {
    final ConfigFilterActivity activity;

    AutoFxClickListener(ConfigFilterActivity configfilteractivity) {
        activity = configfilteractivity;
    }

    @Override
    public void onClick(View view) {
        int i = ConfigFilterActivity.effectNameIds[FxManager.toTrackIndex(activity.currentClip.fxFilterEntity.filterId)];
        activity.mediaDatabase.setFX_CURRENT_VALUES(activity.currentClip.fxFilterEntity.filterId);
        activity.showAutoSelectPopup(AutoMode.FX_AUTO, new FxOperationClickListener(activity, AutoMode.FX_AUTO), i);
    }
}
