/*
 * Switches RecommendedVideosActivity to the recommended request type when its tab is tapped, then
 * shows the matching fragment and marks the recommend button as selected.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.ConfigServer;

import com.obsavel.videoeditor.util2.DeviceUtil;

/**
 * Click listener that switches RecommendedVideosActivity to the recommended list.
 */
class RecommendedVideosHotClickListener implements View.OnClickListener {

    final RecommendedVideosActivity activity;

    RecommendedVideosHotClickListener(RecommendedVideosActivity recommendedVideosActivity) {
        this.activity = recommendedVideosActivity;
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab that is already active does nothing, so the fragment is not shown
        // again.
        if (!activity.requestType.equalsIgnoreCase(ConfigServer.REQUEST_TYPE_RECOMMENT)) {
            // State changes only when DeviceUtil reports the network as available; otherwise
            // requestType and the selected tab stay as they were.
            if (DeviceUtil.showIfNetworkAvailable(activity, true,
                    R.string.network_connect_error, null)) {
                activity.requestType = ConfigServer.REQUEST_TYPE_RECOMMENT;
                activity.showFragment(activity.requestType);
                activity.updateTabSelection(activity.recommendButton);
            }
        }
    }
}
