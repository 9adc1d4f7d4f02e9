/*
 * Wraps the activity's downloadPlaylist call in a Runnable so that a thread or handler can start
 * the recommend-list download.
 */
package com.obsavel.videoeditor.activity;

/**
 * Runnable that triggers the recommend-list download.
 */
class RecommendAppLoadRunnable implements Runnable {

    final RecommendAppActivity activity;

    RecommendAppLoadRunnable(RecommendAppActivity recommendAppActivity) {
        this.activity = recommendAppActivity;
    }

    @Override
    public void run() {
        activity.downloadPlaylist();
    }
}
