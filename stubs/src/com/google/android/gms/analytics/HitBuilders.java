// Stand-in for Google Analytics (com.google.android.gms.analytics.HitBuilders), a service that can't
// be had here: builds the parameter map of a screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {

        public Map<String, String> build() {
            return new HashMap<String, String>();
        }
    }
}
