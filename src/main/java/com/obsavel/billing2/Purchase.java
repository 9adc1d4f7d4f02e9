package com.obsavel.billing2;

/**
 * One bought in-app product, known by its SKU.
 */
public class Purchase {
    String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase:" + sku;
    }
}
