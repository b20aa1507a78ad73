/*
 * Response model for a user returned by the network layer, covering identity, subscriber status
 * and two extra values.
 */
package com.main.paywall.network.model;

import com.main.paywall.network.IDefaultAPIResponse;

public final class CommonUser implements IDefaultAPIResponse {

    public String guid;
    public String guid2;
    public String displayName;
    public String email;
    public String firstName;
    public String lastName;
    public String source;
    public boolean shouldSignInDirectly;
    public boolean isSubscriber;
    public String subscriptionProvider;
    public String subscriptionExpireTime;

    public String extra1;
    public String extra2;

    /**
     * Sets the sign-in flag to false, so a new instance does not ask for direct sign-in until the
     * flag is changed.
     */
    public CommonUser() {
        shouldSignInDirectly = false;
    }
}
