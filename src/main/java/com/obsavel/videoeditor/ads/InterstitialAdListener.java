/*
 * Feeds ad lifecycle events back into InterstitialAdManager's static state. Closing or failing to
 * load clears the shown flag and sets load state 0, and opening marks the ad as shown. A finished
 * load sets state 2 and shows the ad if a show was pending.
 */
package com.obsavel.videoeditor.ads;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final InterstitialAdManager manager;

    InterstitialAdListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        InterstitialAdManager.setAdShown(false);
        InterstitialAdManager.setLoadState(0);
    }

    @Override
    public void onAdFailedToLoad(int arg0) {
        super.onAdFailedToLoad(arg0);

        InterstitialAdManager.setAdShown(false);
        InterstitialAdManager.setLoadState(0);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();

        // When a user clicks the ad to go into another app, disable the
        // automatic display of an ad for that user.
        InterstitialAdManager.autoShowEnabled = false;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // pendingAction is 1 when requestAd(1) was the latest request. The show is attempted
        // before the load state is set to 2.
        if (InterstitialAdManager.pendingAction == 1) {
            InterstitialAdManager.showAd();
        }
        InterstitialAdManager.setLoadState(2);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();

        InterstitialAdManager.setAdShown(true);
    }

}
