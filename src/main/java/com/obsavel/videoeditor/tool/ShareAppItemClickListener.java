package com.obsavel.videoeditor.tool;

import android.content.pm.ResolveInfo;

import com.obsavel.videoeditor.activity.ShareActivity;

import java.util.List;

/**
 * Shares the video with the app picked in the "other apps" grid.
 */
public class ShareAppItemClickListener implements ItemClickListener {

    final ShareActivity activity;
    private final List<ResolveInfo> resolveInfos;

    public ShareAppItemClickListener(ShareActivity activity, List<ResolveInfo> resolveInfos) {
        this.activity = activity;
        this.resolveInfos = resolveInfos;
    }

    @Override
    public void onLeftButtonClick(int index) {
    }

    @Override
    public void onItemSelected(int index) {
        activity.shareViaApp(resolveInfos.get(index));
    }
}
