/*
 * Timer thread for a voice recording, started on touch down. While soundMode stays 2458 it sleeps
 * maxVolume ms, adds that to renderTimeOffset and sends 2458 to myHandler. Past maxDuration it
 * sets soundMode to 2459 and sends 2459, which ends the loop.
 */
package com.obsavel.videoeditor.activity;

class VoiceRecordLoop implements Runnable {
    final VoiceRecordTouchListener recordListener;

    VoiceRecordLoop(VoiceRecordTouchListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void run() {
        recordListener.activity.renderTimeOffset = 0;
        // The touch-up path also sets 2459, which stops this loop after its current step.
        while (recordListener.activity.soundMode == 2458) {
            recordListener.activity.mGLSurfaceView.requestClearBuffers();
            if (recordListener.activity.renderTimeOffset > recordListener.activity.maxDuration) {
                recordListener.activity.soundMode = 2459;
                recordListener.activity.myHandler.sendEmptyMessage(2459);
            } else {
                try {
                    Thread.sleep(recordListener.activity.maxVolume);
                    recordListener.activity.renderTimeOffset += recordListener.activity.maxVolume;
                    recordListener.activity.myHandler
                            .sendEmptyMessage(2458);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
