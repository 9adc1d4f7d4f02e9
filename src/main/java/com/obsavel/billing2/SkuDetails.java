/*
 * Parses a product JSON string into fields while keeping the raw text and item type; missing keys
 * become empty strings through optString.
 */
package com.obsavel.billing2;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String itemType;
    String json;
    String price;
    String title;
    String description;
    String productId;
    String type;

    public SkuDetails(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        // Malformed JSON throws JSONException from here, so no object is built.
        JSONObject jo = new JSONObject(json);
        productId = jo.optString("productId");
        type = jo.optString("type");
        price = jo.optString("price");
        title = jo.optString("title");
        description = jo.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
