/*
 * Finishes the recommended-apps activity it was built with whenever the attached view is clicked.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

class RecommendCloseClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;

    RecommendCloseClickListener(RecommendAppActivity paramMainActivity) {
        activity = paramMainActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.finish();
    }
}
