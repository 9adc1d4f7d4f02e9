// Stand-in for Google Play services ads (com.google.android.gms.ads.AdListener), a service that
// can't be had here: the callbacks of an ad, empty by default.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
