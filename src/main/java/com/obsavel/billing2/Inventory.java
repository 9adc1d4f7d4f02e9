package com.obsavel.billing2;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by SKU, as an inventory query reports them.
 */
public class Inventory {
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
