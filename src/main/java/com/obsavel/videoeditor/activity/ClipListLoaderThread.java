/*
 * Fills the activity's clipList from the media database's clip array on a background thread,
 * appending without clearing it first.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.util2.ClipUtils;

class ClipListLoaderThread extends Thread {
    final ConfigFilterActivity activity;

    ClipListLoaderThread(ConfigFilterActivity configfilteractivity) {
        activity = configfilteractivity;
    }

    @Override
    public void run() {
        activity.clipList.addAll(ClipUtils.toClipList(activity.mediaDatabase.getClipArray()));
    }
}
