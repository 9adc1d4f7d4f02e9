/*
 * Sets the preview's transition display index to 1, the same first step ResumePlaybackRunnable
 * takes before seeking.
 */
package com.obsavel.videoeditor.activity;

class ShowFirstTransitionRunnable implements Runnable {

    final EditorStateHandler owner;

    ShowFirstTransitionRunnable(EditorStateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.glView.setAllTransOnlyShowIndex(1);
    }
}
