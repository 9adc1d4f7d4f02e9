/*
 * Resumes the preview from the activity's lastPosition. It sets the transition display index to 1,
 * seeks to that time, starts playback and then calls unbindServices.
 */
package com.obsavel.videoeditor.activity;

class ResumePlaybackRunnable implements Runnable {

    final EditorStateHandler owner;

    ResumePlaybackRunnable(EditorStateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.glView.setAllTransOnlyShowIndex(1);
        owner.activity.glView.setRenderTime(owner.activity.lastPosition);
        owner.activity.glView.startPlayback();
        owner.activity.unbindServices();
    }
}
