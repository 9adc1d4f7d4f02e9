/*
 * Restores the play button's enabled state after HideButtonClickListener's delay, reaching the
 * activity through that listener.
 */
package com.obsavel.videoeditor.activity;

class ReenableButtonRunnable implements Runnable {

    final HideButtonClickListener owner;

    ReenableButtonRunnable(HideButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.playButton.setEnabled(true);
    }
}
