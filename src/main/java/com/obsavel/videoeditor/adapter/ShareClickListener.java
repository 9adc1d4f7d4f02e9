/*
 * Opens ShareActivity for the file whose path and position MyStudioAdapter.getView tagged on the
 * share button, launching it through the adapter's ExportFragment. Before launching, it resets
 * VideoEditorApplication.exportState to 0.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.ShareActivity;

class ShareClickListener implements View.OnClickListener {
    final MyStudioAdapter adapter;

    ShareClickListener(MyStudioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String path = (String) ((ImageView) v).getTag(R.id.iv_share);
        // Read under iv_state_icon, the key getView uses for the share button's position.
        int position = (Integer) ((ImageView) v).getTag(R.id.iv_state_icon);
        Intent intent = new Intent();
        intent.setClass(adapter.context, ShareActivity.class);
        intent.putExtra("tag", "MyVideoItemFragment");
        intent.putExtra("path", path);
        intent.putExtra("exporttype", "3");
        intent.putExtra("path", path);
        intent.putExtra("position", position);
        VideoEditorApplication.exportState = 0;
        // launcher is set only by the four-argument MyStudioAdapter constructor.
        adapter.launcher.launchIntent(intent);
    }
}
