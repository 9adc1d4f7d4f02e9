/*
 * Routes the back button's click to the activity's onBackPressed, so it behaves the same as the
 * system back key.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * Back button click listener for RecommendedVideosActivity.
 */
class RecommendedVideosBackClickListener implements View.OnClickListener {

    final RecommendedVideosActivity activity;

    RecommendedVideosBackClickListener(RecommendedVideosActivity recommendedVideosActivity) {
        this.activity = recommendedVideosActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
