/*
 * Handles the three buttons of the auto-select menu, applying effect or transition values to all
 * clips depending on the mode given at construction. Each action calls the activity's
 * applyFxValues or applyTransValues with index -1 and a set-all SetMode. The auto and select
 * actions also record an analytics event first.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.fx.SetMode;
import com.obsavel.videoeditor.fx.AutoMode;

public class OperaMenuClickListener implements android.view.View.OnClickListener {
  final ConfigTransActivity activity;
  /**
   * Picks the effect or the transition branch; any mode other than FX_AUTO or TR_AUTO makes every
   * action do nothing.
   */
  private AutoMode mode;

  public OperaMenuClickListener(ConfigTransActivity configtransactivity,
      AutoMode type) {
    activity = configtransactivity;
    mode = type;
  }

  /**
   * Uses SET_ALL_AUTO_VALUES for the chosen kind, after logging the matching random-set event.
   */
  private void applyAutoValues() {
    if (mode == AutoMode.FX_AUTO) {
      MobclickAgent.onEvent(activity.context, "CLICK_EDITOR_SCREEN_FX_SET_ALL_RANDOM");
      activity.applyFxValues(-1, SetMode.SET_ALL_AUTO_VALUES, false, true);
    } else if (mode == AutoMode.TR_AUTO) {
      MobclickAgent.onEvent(activity.context, "CLICK_EDITOR_SCREEN_TRANS_SET_ALL_RANDOM");
      activity.applyTransValues(-1, SetMode.SET_ALL_AUTO_VALUES, false, true);
    }
  }

  /**
   * Uses SET_ALL_SELECT_VALUES for the chosen kind, after logging the matching event.
   */
  private void applySelectValues() {
    if (mode == AutoMode.FX_AUTO) {
      MobclickAgent.onEvent(activity.context, "CLICK_EDITOR_SCREEN_FX_SOMEONE_SET_ALL");
      activity.applyFxValues(-1, SetMode.SET_ALL_SELECT_VALUES, false, true);
    } else if (mode == AutoMode.TR_AUTO) {
      MobclickAgent.onEvent(activity.context, "CLICK_EDITOR_SCREEN_TRANS_SOMEONE_SET_ALL");
      activity.applyTransValues(-1, SetMode.SET_ALL_SELECT_VALUES, false, true);
    }
  }

  /**
   * Uses SET_ALL_NULL for the chosen kind and, unlike the other two actions, records no analytics
   * event.
   */
  private void clearValues() {
    if (mode == AutoMode.FX_AUTO)
      activity.applyFxValues(-1, SetMode.SET_ALL_NULL, false, true);
    else if (mode == AutoMode.TR_AUTO)
      activity.applyTransValues(-1, SetMode.SET_ALL_NULL, false, true);
  }

  public void onClick(View view) {
    // Clicks from views with any other id fall through the switch and do nothing.
    switch (view.getId()) {
      case R.id.opera_auto_values:
        applyAutoValues();
      break;

      case R.id.opera_current_values:
        applySelectValues();
      break;

      case R.id.opera_all_clear:
        clearValues();
      break;
    }
  }
}
