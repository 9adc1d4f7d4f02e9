/*
 * Maps three bulk buttons to one applyFxSelection call on the activity, always with index -1 and
 * flags false and true. The calls differ only in SetMode: auto values, the selected values, or all
 * cleared. The AutoMode given at construction picks which analytics event the first two buttons
 * log, effects or transitions, though the effect call is the same for both modes. The clear button
 * logs nothing.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.fx.AutoMode;
import com.obsavel.videoeditor.fx.SetMode;

public class FxOperationClickListener implements View.OnClickListener {

    final ConfigFilterActivity activity;
    /**
     * Set only in the constructor. A value other than FX_AUTO or TR_AUTO makes all three buttons
     * do nothing.
     */
    private AutoMode mode;

    public FxOperationClickListener(ConfigFilterActivity activity, AutoMode autoMode) {
        this.activity = activity;
        this.mode = autoMode;
    }

    @Override
    public void onClick(View view) {
        // Views other than the three buttons fall to default and are ignored.
        switch (view.getId()) {
            case R.id.opera_auto_values:
                applyAutoValues();
                break;
            case R.id.opera_current_values:
                applyCurrentValues();
                break;
            case R.id.opera_all_clear:
                clearAllValues();
                break;
            default:
                break;
        }
    }

    private void applyAutoValues() {
        if (mode == AutoMode.FX_AUTO) {
            // The event is sent before the values are applied.
            MobclickAgent.onEvent(activity.context, "CLICK_EDITOR_SCREEN_FX_SET_ALL_RANDOM");
            activity.applyFxSelection(-1, SetMode.SET_ALL_AUTO_VALUES, false, true);
        } else if (mode == AutoMode.TR_AUTO) {
            MobclickAgent.onEvent(activity.context, "CLICK_EDITOR_SCREEN_TRANS_SET_ALL_RANDOM");
            activity.applyFxSelection(-1, SetMode.SET_ALL_AUTO_VALUES, false, true);
        }
    }

    private void applyCurrentValues() {
        if (mode == AutoMode.FX_AUTO) {
            MobclickAgent.onEvent(activity.context, "CLICK_EDITOR_SCREEN_FX_SOMEONE_SET_ALL");
            activity.applyFxSelection(-1, SetMode.SET_ALL_SELECT_VALUES, false, true);
        } else if (mode == AutoMode.TR_AUTO) {
            MobclickAgent.onEvent(activity.context, "CLICK_EDITOR_SCREEN_TRANS_SOMEONE_SET_ALL");
            activity.applyFxSelection(-1, SetMode.SET_ALL_SELECT_VALUES, false, true);
        }
    }

    private void clearAllValues() {
        if (mode == AutoMode.FX_AUTO) {
            // Both modes send the same call here, and neither logs an event.
            activity.applyFxSelection(-1, SetMode.SET_ALL_NULL, false, true);
        } else if (mode == AutoMode.TR_AUTO) {
            activity.applyFxSelection(-1, SetMode.SET_ALL_NULL, false, true);
        }
    }
}
