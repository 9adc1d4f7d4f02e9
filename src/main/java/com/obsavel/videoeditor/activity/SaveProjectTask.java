/*
 * Pushes the edited media database into the playback engine on a background thread, then calls
 * setPlaying on the UI thread with the current playing state. doInBackground and onPostExecute
 * only forward to saveProject and onSaveDone.
 */
package com.obsavel.videoeditor.activity;

import android.os.AsyncTask;

class SaveProjectTask extends AsyncTask<Void, Void, Void> {

    final CancelSoundClickListener owner;

    SaveProjectTask(CancelSoundClickListener owner) {
        this.owner = owner;
    }

    protected Void saveProject(Void... unused) {
        owner.activity.playbackEngine.setMediaDatabase(owner.activity.mediaDatabase);
        return null;
    }

    protected void onSaveDone(Void unused) {
        owner.activity.setPlaying(owner.activity.glView.isPlaying(), false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveProject(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSaveDone(result);
    }
}
