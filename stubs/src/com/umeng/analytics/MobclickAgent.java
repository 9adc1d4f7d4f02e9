// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), a service that can't be had here:
// every call records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
