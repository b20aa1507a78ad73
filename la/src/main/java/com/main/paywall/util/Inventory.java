package com.main.paywall.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The products and purchases that a store query returned.
 */
public final class Inventory {
    public final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    public final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
