/*
 * Lists the apps that can receive a share in a grid dialog. Each grid item's icon and label come
 * from the matching ResolveInfo. The item click handler gets the same list, so a tapped position
 * maps back to the same app.
 */
package com.obsavel.videoeditor.activity;

import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.tool.GridDialog;
import com.obsavel.videoeditor.tool.GridItem;
import com.obsavel.videoeditor.tool.ShareAppItemClickListener;

class ShareOtherAppsClickListener implements View.OnClickListener {
	
	final ShareActivity activity;
	
	ShareOtherAppsClickListener(ShareActivity shareactivity) {
		activity = shareactivity;
	}

    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "SHARE_VIA_OTHERS");
        List<ResolveInfo> resolveInfos = activity.queryShareApps();
        ArrayList<GridItem> items = new ArrayList<GridItem>();
        for (ResolveInfo info : resolveInfos) {
            GridItem item = new GridItem();
            item.iconResId = -1;
            // Icons, labels and the dialog all use the static ShareActivity.instance rather than
            // the activity field. That instance must therefore be set whenever this click runs.
            item.icon = info.loadIcon(ShareActivity.instance.packageManager);
            item.label = info.loadLabel(ShareActivity.instance.packageManager);
            items.add(item);
        }
        GridDialog gridDialog = new
                GridDialog(ShareActivity.instance,
                items,
                new ShareAppItemClickListener(
                        ShareActivity.instance, resolveInfos)
        );
        gridDialog.show();
    }
}
