/*
 * Opens the tapped entry's "apkurl" from the activity's appList with an ACTION_VIEW intent,
 * letting the system pick an app that can handle the URL.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for the recommended apps list; opens the app's download URL.
 */
class RecommendAppItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendAppActivity activity;

    RecommendAppItemClickListener(RecommendAppActivity recommendAppActivity) {
        this.activity = recommendAppActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Any failure, such as a missing key, an out-of-range position or no activity able to
        // handle the intent, is only logged and the tap is ignored.
        try {
            String apptitle = activity.appList.get(position).get("title")
                    .toString();
            String apkurl = activity.appList.get(position).get("apkurl")
                    .toString();
            // Surrounding whitespace is trimmed so the URI is not parsed with stray spaces.
            apkurl = apkurl.trim();
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(apkurl));
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
