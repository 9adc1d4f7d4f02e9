/*
 * Opens the transition auto-select popup for the current clip, titled with the name resource of
 * that clip's transition. Before the popup is shown, the transition id is stored as the database's
 * current transition value.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.fx.AutoMode;
import com.obsavel.videoeditor.fx.FxManager;

class TransAutoClickListener implements android.view.View.OnClickListener {
  final ConfigTransActivity activity;

  TransAutoClickListener(ConfigTransActivity configtransactivity) {
    activity = configtransactivity;
  }

  public void onClick(View view) {
    // FxManager maps the transition id to a slot index before the id is used to index
    // transNameIds.
    int nameId = ConfigTransActivity.transNameIds[FxManager.toSlotIndex(activity.currentClip.fxTransEntityNew.transId)];
    activity.mediaDatabase.setTR_CURRENT_VALUES(activity.currentClip.fxTransEntityNew.transId);
    activity.showAutoSelectPopup(AutoMode.TR_AUTO, new OperaMenuClickListener(activity, AutoMode.TR_AUTO), nameId);
  }
}
