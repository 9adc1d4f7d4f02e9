/*
 * Keeps one process-wide interstitial ad and its state in static fields, so every instance and the
 * listener share them. requestAd records whether to show, then either shows an ad that is already
 * loaded or starts a load. InterstitialAdListener completes pending shows and sets the load state:
 * 0 after close or failure, 1 while a load runs, 2 after a load.
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obsavel.videoeditor.VideoEditorApplication;

public class InterstitialAdManager {
    static boolean autoShowEnabled = true;
    private static boolean adShown = false;

    private static InterstitialAd interstitialAd = null;
    static int pendingAction = 0;

    private static InterstitialAdManager instance = null;

    private static int loadState = 0;

    /**
     * A second instance creates no new ad, because initAd keeps the existing static one and
     * ignores the new context.
     */
    public InterstitialAdManager(Context context) {
        initAd(context);
    }

    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
        return instance;
    }

    public static boolean isAdLoaded() {
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        }
        return false;
    }

    private void setPendingAction(int pending) {
        pendingAction = pending;
    }

    /**
     * Returns at once while an ad is on screen. pending is recorded before the loading check, so
     * requestAd(1) during a load makes onAdLoaded show the ad.
     */
    public void requestAd(int pending) {
        if (adShown)
            return;
        setPendingAction(pending);
        if (loadState == 1)
            return;

        if (isAdLoaded()) {
            if (pending == 1)
                showAd();
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_3").build();
            // State 1 is set before loadAd, so calls made during the load return at the check
            // above.
            setLoadState(1);
            interstitialAd.loadAd(adRequest);
        }
    }

    public void initAd(Context context) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);

            String AD_UNIT_ID;
            // The ad unit id depends on whether this is the special build.
            if (VideoEditorApplication.isSpecialBuild() == true) {
                AD_UNIT_ID = "YOUR_AD_UNIT_ID_1";
            } else {
                AD_UNIT_ID = "YOUR_AD_UNIT_ID_2";
            }

            interstitialAd.setAdUnitId(AD_UNIT_ID);

            InterstitialAdListener adListener = new InterstitialAdListener(this);
            interstitialAd.setAdListener(adListener);
        }
    }

    static void showAd() {
        // Shows the ad only if none is on screen and it reports as loaded, and each show turns
        // auto-show back on.
        if (!adShown && interstitialAd.isLoaded()) {
            interstitialAd.show();
            setAdShown(true);

            autoShowEnabled = true;
        }
    }

    static void setAdShown(boolean isAdShown) {
        adShown = isAdShown;
    }

    static void setLoadState(int ls) {
        loadState = ls;
    }

}
