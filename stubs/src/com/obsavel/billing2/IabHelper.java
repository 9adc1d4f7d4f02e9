// Stand-in for Google Play in-app billing v3 (the IabHelper plumbing), a billing service that can't be
// had here. It always answers unpaid: setup succeeds, the inventory holds no purchase and a purchase
// flow ends as cancelled by the user. Only a test's own call to setTestPurchase(sku) makes it report
// that SKU as bought (setTestPurchase(null) undoes it).
package com.obsavel.billing2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static String testPurchaseSku = null;

    public static void setTestPurchase(String sku) {
        testPurchaseSku = sku;
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        Inventory inventory = new Inventory();
        if (testPurchaseSku != null) {
            inventory.addPurchase(new Purchase(testPurchaseSku));
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
        if (sku.equals(testPurchaseSku)) {
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            listener.onPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void flagEndAsync() {
    }

    public void dispose() {
    }
}
