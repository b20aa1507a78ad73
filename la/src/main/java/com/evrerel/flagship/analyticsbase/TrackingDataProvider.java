/*
 * Exposes user, device and subscription facts, such as login state, zip code, premium status and
 * article count, for analytics reporting to query.
 */
package com.evrerel.flagship.analyticsbase;

public interface TrackingDataProvider {
    int getCurrentArticleCount();

    String getLoggedInUserId();

    String getProductId();

    String getProductPrice();

    String getSignInWith();

    String getUUID();

    String getZipCode();

    String getaccessLevel();

    boolean isNightMode();

    boolean isPortrait();

    boolean isPremiumUser();

    boolean isWpUserLoggedIn();
}
