package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Shares the video to Youku, or offers its download page when it is not installed.
 */
class ShareYoukuClickListener implements View.OnClickListener {

    final ShareActivity activity;

    ShareYoukuClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "SHARE_VIA_YOUKU");
        if (activity.findShareActivity(activity, "com.youku.phone") == null) {
            activity.showShareInfoDialog(activity.youkuUrl);
        } else if (activity.videoPath != null) {
            File f = new File(activity.videoPath);
            if (f.exists() && f.isFile()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.youku.phone");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                activity.startActivity(intent);
            }
        }
    }
}
