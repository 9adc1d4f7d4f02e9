// Stand-in for Google Play in-app billing v3 (a listener of the IabHelper plumbing), a billing service
// that can't be had here: told when a purchase flow has finished.
package com.obsavel.billing2;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
