/*
 * Hands the activity's media database to its player's updateSoundDatabase on a background thread.
 * The mute button handler starts it after it has rewritten the sound entries, so the edit reaches
 * playback without blocking the UI.
 */
package com.obsavel.videoeditor.activity;

import android.os.AsyncTask;

class ApplySoundTask extends AsyncTask<Void, Void, Void> {
    final ConfigVoiceClickListener listener;

    ApplySoundTask(ConfigVoiceClickListener configvoiceclicklistener) {
        listener = configvoiceclicklistener;
    }

    /**
     * Runs on the UI thread after the update finishes, and does nothing.
     */
    protected void onApplied(Void void1) {
    }

    protected Void applySoundList(Void avoid[]) {
        listener.activity.mPlayer
                .updateSoundDatabase(listener.activity.mediaDatabase);
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return applySoundList(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onApplied(result);
    }
}
