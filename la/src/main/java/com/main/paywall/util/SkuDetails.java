package com.main.paywall.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product offered by the store, read from its JSON.
 */
public final class SkuDetails {
    public final String mItemType;
    public final String mSku;
    public final String mType;
    public final String mPrice;
    public final String mPriceCurrencyCode;
    public final String mTitle;
    public final String mDescription;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mPriceCurrencyCode = o.optString("price_currency_code");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
