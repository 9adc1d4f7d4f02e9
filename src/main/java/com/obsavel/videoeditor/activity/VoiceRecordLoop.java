package com.obsavel.videoeditor.activity;

/**
 * Background loop that advances the recording while soundMode is 2458 and sends a tick for each
 * step.
 */
class VoiceRecordLoop implements Runnable {
    final VoiceRecordTouchListener recordListener;

    VoiceRecordLoop(VoiceRecordTouchListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void run() {
        recordListener.activity.lastSeekPosition = 0;
        // Ends on its own once lastSeekPosition passes maxDuration, or when the touch listener
        // changes soundMode.
        while (recordListener.activity.soundMode == 2458) {
            recordListener.activity.previewController.refreshRecordFrame(true, true);
            if (recordListener.activity.lastSeekPosition > recordListener.activity.maxDuration) {
                recordListener.activity.soundMode = 2459;
                recordListener.activity.handler.sendEmptyMessage(2459);
            } else {
                try {
                    // maxVolume is used here as the step length in ms, for both the sleep and the
                    // position advance.
                    Thread.sleep(recordListener.activity.maxVolume);
                    recordListener.activity.lastSeekPosition += recordListener.activity.maxVolume;
                    recordListener.activity.handler
                            .sendEmptyMessage(2458);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
