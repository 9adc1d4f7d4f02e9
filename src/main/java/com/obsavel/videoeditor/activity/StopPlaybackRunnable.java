/*
 * Returns the preview to its start: it resets play state, sets the transition display index to -1
 * and moves the render time to 0.
 */
package com.obsavel.videoeditor.activity;

class StopPlaybackRunnable implements Runnable {

    final EditorStateHandler owner;

    StopPlaybackRunnable(EditorStateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.glView.resetPlayState();
        owner.activity.glView.setAllTransOnlyShowIndex(-1);
        owner.activity.glView.setRenderTime(0);
    }
}
