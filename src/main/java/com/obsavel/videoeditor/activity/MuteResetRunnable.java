/*
 * Re-enables the mute button when run. ConfigMusicClickListener posts it 1000 ms after disabling
 * that button on a mute click.
 */
package com.obsavel.videoeditor.activity;

/**
 * Runnable中恢复静音按钮.
 */
class MuteResetRunnable implements Runnable {
    final ConfigMusicClickListener clickListener;

    MuteResetRunnable(ConfigMusicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.activity.muteBtn.setEnabled(true);
    }
}
