/*
 * Opens EditorPhotoActivity for the selected item. It passes the whole media database and the item
 * position in a bundle and starts the activity for a result.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obsavel.videoeditor.adapter.SelectionListener;

class MomentsToPhotoListener implements SelectionListener {
    final EditorMomentsActivity openPhotoAt;

    MomentsToPhotoListener(EditorMomentsActivity activity) {
        this.openPhotoAt = activity;
    }

    @Override
    public void onPositionChanged(final int pos) {
        final Intent intentToPhoto = new Intent(openPhotoAt.context, EditorPhotoActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires mediaDatabase to be Serializable; the receiving activity reads
        // it back under this key.
        bundle.putSerializable("serializableImgDataToPhoto", openPhotoAt.mediaDatabase);
        bundle.putInt("itemPosition", pos);
        intentToPhoto.putExtras(bundle);
        // Request code 1115 is the value the result comes back with in onActivityResult.
        openPhotoAt.startActivityForResult(intentToPhoto, 1115);
        // The position is stored after launching, so the activity still knows which item was
        // opened when the result arrives.
        openPhotoAt.itemPosition = pos;
    }
}
