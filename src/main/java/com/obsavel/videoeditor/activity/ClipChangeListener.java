/*
 * Keeps the paint pad's clip controls in step with the media database each time its clip list
 * changes, after logging the total duration and the clip count.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.ClipListener;
import com.obsavel.videoeditor.tool.EdLog;

class ClipChangeListener implements ClipListener {
    final PaintPadActivity activity;

    ClipChangeListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onClipListChanged() {
        EdLog.logInfo(
                "cxs",
                "tx_allClip_time = " + activity.mediaDatabase.getTotalDuration());
        EdLog.logInfo(
                "cxs",
                "mMediaDB.getClipArray() = "
                        + activity.mediaDatabase.getClipArray().size());
        // With no clips the works button is disabled and the thumbnail strip hidden; with one or
        // more it is enabled, checked and shown. Visibility flips only from the opposite state, so
        // a GONE strip stays GONE in both branches.
        if (activity.mediaDatabase.getClipArray().size() == 0) {
            activity.worksButton.setEnabled(false);
            if (activity.horizontalList.getVisibility() == View.VISIBLE) {
                activity.horizontalList.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.worksButton.setEnabled(true);
            activity.worksButton.setChecked(true);
            if (activity.horizontalList.getVisibility() == View.INVISIBLE) {
                activity.horizontalList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Events that carry a code and a text are ignored.
     */
    @Override
    public void onEvent(int paramInt, String paramString) {
    }
}
