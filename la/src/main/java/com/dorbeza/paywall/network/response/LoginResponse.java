package com.dorbeza.paywall.network.response;

import java.io.Serializable;

/**
 * The answer to a sign-in or an account creation.
 */
public class LoginResponse implements Serializable {
    public String returnCode = "";
    public String masterId = "";
    public String encryptedMasterId = "";
    public LATUser consumer;
}
