/*
 * Re-enables the mute button. The mute click posts it 1000 ms after disabling the button.
 */
package com.obsavel.videoeditor.activity;

class UnmuteDelayRunnable implements Runnable {
    final ConfigVoiceClickListener listener;

    UnmuteDelayRunnable(ConfigVoiceClickListener configvoiceclicklistener) {
        listener = configvoiceclicklistener;
    }

    @Override
    public void run() {
        listener.activity.muteButton.setEnabled(true);
    }
}
