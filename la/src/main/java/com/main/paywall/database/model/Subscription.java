package com.main.paywall.database.model;

/**
 * A store subscription bought on this device. Dates are in milliseconds; an expiration date of 0 or
 * below means the store gave none.
 */
public final class Subscription {
    public long expirationDate;
    public String receiptInfo;
    public String receiptNumber;
    public long transactionDate;
    public long startDate;
    public String storeSKU;
    public String purchaseToken;
    /** Linked to the logged-in account. */
    public boolean isSynced;
    /** Confirmed by the paywall API. */
    public boolean isVerified;
    public String subUUID;
}
