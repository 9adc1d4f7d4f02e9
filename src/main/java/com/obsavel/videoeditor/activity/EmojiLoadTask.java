/*
 * Reads the downloaded materials from the download task manager's database and reports them
 * through the given ResultListener, which EmojiLoadCallback turns into UI updates.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.file.ResultListener;
import com.obsavel.videoeditor.gsonentity.Material;

import java.util.List;

class EmojiLoadTask implements Runnable {
    final EmojiSettingActivity activity;
    private final ResultListener callback;

    EmojiLoadTask(EmojiSettingActivity activity, ResultListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void run() {
        List<Material> mats = VideoEditorApplication.getInstance().getDownloadTaskManager().database.getDownloadedMaterials();
        // A null list counts as failure, with the fixed text "error" that EmojiLoadFailRunnable
        // shows as a toast; an empty list still goes to onSuccess.
        if (mats != null) {
            callback.onSuccess(mats);
        } else {
            callback.onFailed("error");
        }
    }
}
