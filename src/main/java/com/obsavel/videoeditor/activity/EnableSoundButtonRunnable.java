/*
 * Re-enables the mute button after CancelSoundClickListener's one-second lockout, reaching the
 * activity through the listener that posted it.
 */
package com.obsavel.videoeditor.activity;

class EnableSoundButtonRunnable implements Runnable {

    final CancelSoundClickListener owner;

    EnableSoundButtonRunnable(CancelSoundClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.muteButton.setEnabled(true);
    }
}
