package hl.productor.render;

/**
 * After a partial (seek range) build, waits for that build to finish, then builds the whole
 * timeline.
 */
class ReloadTask implements Runnable {
    final VideoPreviewView view;

    ReloadTask(VideoPreviewView view) {
        this.view = view;
    }

    @Override
    public void run() {
        for (view.seekCount = 0; view.seekCount < view.seekRetryLimit && view.getMutexInitDataState(); view.seekCount++) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
        view.initMediaData(0);
    }
}
