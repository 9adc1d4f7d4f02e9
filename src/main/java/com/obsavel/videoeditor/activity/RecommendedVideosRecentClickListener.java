/*
 * Switches RecommendedVideosActivity to the recent request type when its tab is tapped, then shows
 * that fragment and selects the recent button.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.ConfigServer;

import com.obsavel.videoeditor.util2.DeviceUtil;

/**
 * Recent tab click listener for RecommendedVideosActivity.
 */
class RecommendedVideosRecentClickListener implements View.OnClickListener {

    final RecommendedVideosActivity activity;

    RecommendedVideosRecentClickListener(RecommendedVideosActivity recommendedVideosActivity) {
        this.activity = recommendedVideosActivity;
    }

    @Override
    public void onClick(View v) {
        // The comparison ignores case, and tapping the tab that is already active is a no-op.
        if (!activity.requestType.equalsIgnoreCase(ConfigServer.REQUEST_TYPE_RECENT)) {
            // requestType is updated only after the network check passes, so a failed check keeps
            // the current tab and fragment.
            if (DeviceUtil.showIfNetworkAvailable(activity, true,
                    R.string.network_connect_error, null)) {
                activity.requestType = ConfigServer.REQUEST_TYPE_RECENT;
                activity.showFragment(activity.requestType);
                activity.updateTabSelection(activity.recentButton);
            }
        }
    }
}
