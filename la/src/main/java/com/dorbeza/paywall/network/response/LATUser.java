package com.dorbeza.paywall.network.response;

import java.io.Serializable;

/**
 * A paywall account (consumer) as the paywall API returns it.
 */
public class LATUser implements Serializable {
    public String masterId = "";
    public String encryptedMasterId = "";
    public String displayName = "";
    public String preferredEmail = "";
    public String firstName = "";
    public String lastName = "";
    public String zipCode = "";
    public String providerName = "";
}
