// Stand-in for the Facebook SDK 3.x (com.facebook.AppEventsLogger), a service that can't be had here:
// an app activation is reported nowhere.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context, String applicationId) {
    }
}
