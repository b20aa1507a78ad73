/*
 * Declares the account and subscription calls a client can request: login, signup, password reset,
 * and verifying or linking a purchase for a user.
 */
package com.main.paywall.network;

/**
 * Results arrive through the IResponseListener argument. verifyDeviceSubscription takes no
 * listener and returns nothing.
 */
public interface IAPIManager {

    void login(String emailId, String password, final IResponseListener listener);

    void signup(String emailId, String password, String zipCode, final IResponseListener listener);

    void forgotPassword(String email, final IResponseListener listener);

    void verifyUserSubscription(String userGuid, String userGuid2, String subscriptionProvider, String receiptInfo, final IResponseListener listener);

    void verifyDeviceSubscription();

    /**
     * Unlike verifyUserSubscription, identifies the purchase by transaction id and SKU rather than
     * by receipt data.
     */
    void linkSubscription(String userGuid, String userGuid2, String subscriptionProvider, String transactionId, String sku, final IResponseListener listener);
}
