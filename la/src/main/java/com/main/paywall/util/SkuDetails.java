/*
 * Reads the product id, price, currency code, title and description from a product's JSON into
 * public final fields. A missing key reads as the empty string, and only malformed JSON throws.
 */
package com.main.paywall.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product offered by the store, read from its JSON.
 */
public final class SkuDetails {
    public final String mSku;
    public final String mPrice;
    public final String mPriceCurrencyCode;
    public final String mTitle;
    public final String mDescription;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
        mPriceCurrencyCode = o.optString("price_currency_code");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }
}
