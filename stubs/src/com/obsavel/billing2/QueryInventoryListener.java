// Stand-in for Google Play in-app billing v3 (a listener of the IabHelper plumbing), a billing service
// that can't be had here: told when an inventory query has finished.
package com.obsavel.billing2;

public interface QueryInventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
