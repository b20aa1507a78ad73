/*
 * Holds a user record with all String fields plus a check for a linked subscription.
 */
package com.main.paywall.database.model;

public final class User {
    public String displayName;
    public String userId;
    public String uuid;
    public String uuid2;
    public String accessLevel;
    public String accessExpiry;
    public String accessPurchaseLocation;
    public String singedInThrough;
    public String subscriptionProvider;


    public String extra1;
    public String extra2;

    public final boolean isLinked() {
        // subscriptionProvider must be non-null. Only the exact text "NONE" counts as unlinked.
        return !subscriptionProvider.contentEquals("NONE");
    }
}
