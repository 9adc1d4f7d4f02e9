/*
 * Handles row taps for MyStudioAdapter according to its DisplayMode. In Normal mode, a tap on the
 * thumbnail or state icon opens the tagged file through an ACTION_VIEW intent. In ClientShare
 * mode, a tap on the whole row returns that row's path to the calling activity and finishes it.
 */
package com.obsavel.videoeditor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.activity.Tools;

/**
 * Class: ItemClickListener
 * Description:  列表项点击事件：普通模式下打开文件，分享模式下返回所选文件
 */

class ItemClickListener implements View.OnClickListener {

    final MyStudioAdapter adapter;

    ItemClickListener(MyStudioAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        // In Normal mode only the thumbnail and state icon carry this listener, and both hold the
        // path under iv_state_icon.
        if (adapter.mode == DisplayMode.Normal) {
            if (view instanceof ImageView) {
                String path = (String) ((ImageView) view).getTag(R.id.iv_state_icon);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String type = "video/*";
                // A media type of 0 selects the video MIME type; any other value selects audio.
                if (Tools.getMediaType(path) == 0) {
                    type = "video/*";
                } else {
                    type = "audio/*";
                }
                intent.setDataAndType(Uri.parse("file://" + path), type);
                adapter.context.startActivity(intent);
            }


        } else if (adapter.mode == DisplayMode.ClientShare) {
            Bundle bundle = new Bundle();
            bundle.putString("results", "Thanks Thanks");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // The path comes from the ShareItemViewHolder stored as the row's tag. getView
            // refreshes it on every bind, so a recycled row returns its current file.
            intent.setData(Uri.parse("file://"
                    + ((ShareItemViewHolder) view.getTag()).path));
            ((Activity) adapter.context).setResult(Activity.RESULT_OK, intent);
            ((Activity) adapter.context).finish();
        }

    }
}
