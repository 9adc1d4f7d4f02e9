// Stand-in for Google Analytics (com.google.android.gms.analytics.Tracker), a service that can't be
// had here: a hit sent records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
