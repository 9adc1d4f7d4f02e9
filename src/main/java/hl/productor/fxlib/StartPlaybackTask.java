package hl.productor.fxlib;

/** Starts the prepared video player (posted shortly after onPrepared). */
class StartPlaybackTask implements Runnable {
    StartPlaybackTask(MediaPreviewPlayer pin) {
    }

    @Override
    public void run() {
        MediaPreviewPlayer.startPlayback();
    }
}
