/*
 * Applies a successful material load to EmojiSettingActivity. It closes the loading dialog when
 * the activity is alive, stores the list, builds an EmojiSettingAdapter over it and wires the list
 * view to that adapter.
 */
package com.obsavel.videoeditor.activity;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.EmojiSettingAdapter;
import com.obsavel.videoeditor.gsonentity.Material;

import java.util.List;

class EmojiLoadSuccessRunnable implements Runnable {
    final EmojiLoadCallback callback;
    private final Object object;

    EmojiLoadSuccessRunnable(EmojiLoadCallback emojiLoadCallback, Object object) {
        this.callback = emojiLoadCallback;
        this.object = object;
    }

    @Override
    public void run() {
        if (null != callback.activity.context && !callback.activity.isFinishing()) {
            if (null != callback.activity.loadingDialog && callback.activity.loadingDialog.isShowing()) {
                callback.activity.loadingDialog.dismiss();
            }
        }
        // Unchecked cast: object must be the List<Material> that EmojiLoadTask passes, otherwise a
        // ClassCastException follows when the list is used.
        callback.activity.materials = (List<Material>) object;
        // The adapter and list wiring run even when the finishing check above failed.
        callback.activity.adapter = new EmojiSettingAdapter(callback.activity.context, callback.activity.materials);
        callback.activity.listView.setAdapter(callback.activity.adapter);
        // The list view gets the adapter's sortCallback and the child id bt_item_sort as its sort
        // control, so sorting goes through this adapter.
        callback.activity.listView.setAdapterListener(callback.activity.adapter.sortCallback);
        callback.activity.listView.setSortView(R.id.bt_item_sort);
        callback.activity.listView.setOnItemClickListener(callback.activity);
    }
}
