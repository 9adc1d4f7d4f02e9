package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OK of the "app not installed" tip: opens the app's download page.
 */
class ShareMessageClickListener implements View.OnClickListener {

    final ShareActivity activity;
    private final String appUrl;

    ShareMessageClickListener(ShareActivity activity, String appUrl) {
        this.activity = activity;
        this.appUrl = appUrl;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
    }
}
