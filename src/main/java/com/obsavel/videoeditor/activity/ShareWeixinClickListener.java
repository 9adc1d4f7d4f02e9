package com.obsavel.videoeditor.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Shares the video to WeChat, or offers its download page when it is not installed.
 */
class ShareWeixinClickListener implements View.OnClickListener {

    final ShareActivity activity;

    ShareWeixinClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "SHARE_VIA_WEIXIN");
        if (activity.findShareActivity(activity, "com.tencent.mm") == null) {
            activity.showShareInfoDialog(activity.weixinUrl);
        } else if (activity.videoPath != null) {
            File f = new File(activity.videoPath);
            if (f.exists() && f.isFile()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                activity.startActivity(intent);
            }
        }
    }
}
