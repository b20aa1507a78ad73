package com.dorbeza.paywall.network.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A consumer lookup: the account and the sign-in providers it uses.
 */
public class LATUserResponse implements Serializable {
    public LATUser consumer;
    public ArrayList<Provider> providers = new ArrayList<>();
}
