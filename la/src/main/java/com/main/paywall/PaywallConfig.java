package com.main.paywall;

import java.util.List;

/**
 * The paywall section of the app config.
 */
public final class PaywallConfig {
    public List<String> validSkusForAccess;
    public List<String> validSkusForPurchase;
    public String paywallApiBaseUrl;
    public String apiBaseSubUrl;
    public String callbackUrl;
    /**
     * Free articles a reader who is not premium may open each month before the wall is shown; 10
     * when the configuration gives none.
     */
    public int meterLimit = 10;
}
