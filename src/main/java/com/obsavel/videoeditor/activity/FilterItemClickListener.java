/*
 * Reacts to a tap on an effect in the filter list. It marks that position as selected in the
 * adapter, logs the analytics event named for the position, then applies the effect in
 * SET_ONE_SELECT_VALUES mode.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.fx.SetMode;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final ConfigFilterActivity activity;

    FilterItemClickListener(ConfigFilterActivity configfilteractivity) {
        activity = configfilteractivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.fxAdapter.setSelectedIndex(i);
        MobclickAgent.onEvent(activity.context, activity.clickEventNames[i]);
        activity.applyFxSelection(i, SetMode.SET_ONE_SELECT_VALUES, false, true);
    }
}
