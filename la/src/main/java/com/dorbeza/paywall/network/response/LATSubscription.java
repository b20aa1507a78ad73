/*
 * Serializable holder for a user's subscription codes, levels, expiration date and ssorId, with
 * empty or -1 defaults.
 */
package com.dorbeza.paywall.network.response;

import java.io.Serializable;
import java.util.ArrayList;

public class LATSubscription implements Serializable {
    public ArrayList<String> subscriptionCodes = new ArrayList<>();
    public ArrayList<String> subscriptionLevels = new ArrayList<>();
    public Long expirationDate = -1L;
    public String ssorId = "";
}
