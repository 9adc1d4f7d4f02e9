// Stand-in for Google Play services ads (com.google.android.gms.ads.InterstitialAd), a service that
// can't be had here: an ad never loads; each load is reported to the listener as failed (no fill).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(3);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
