/*
 * Writes the activity's in-memory mediaDatabase through dataManager on a background thread. It is
 * started after a mute toggle, and nothing happens on the UI thread once it finishes.
 */
package com.obsavel.videoeditor.activity;

import android.os.AsyncTask;

/**
 * 后台更新声音列表.
 */
class MusicSaveTask extends AsyncTask<Void, Void, Void> {
    final ConfigMusicClickListener parent;

    MusicSaveTask(ConfigMusicClickListener parent) {
        this.parent = parent;
    }

    @Override
    protected Void doInBackground(Void... params) {
        parent.activity.dataManager.updateSoundDatabase(parent.activity.mediaDatabase);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {}
}
