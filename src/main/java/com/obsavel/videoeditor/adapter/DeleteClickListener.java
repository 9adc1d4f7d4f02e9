/*
 * Handles a tap on a row's delete icon: it reads back the file path and row position that
 * MyStudioAdapter.getView stored as tags on the button, then hands both to the adapter's delete
 * confirmation.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.video.ditorandroids.R;

class DeleteClickListener implements View.OnClickListener {
    final MyStudioAdapter adapter;

    DeleteClickListener(MyStudioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        String path = (String) ((ImageView) view).getTag(R.id.iv_delete);
        // The position sits under the iv_share key on the delete button, while the share button
        // keeps its position under iv_state_icon.
        final int position = (Integer) ((ImageView) view).getTag(R.id.iv_share);
        adapter.confirmDelete(adapter.context, position, path, adapter);
    }
}
