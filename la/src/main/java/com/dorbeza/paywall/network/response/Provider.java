/*
 * Plain holder for one provider account record, every field a String that defaults to empty rather
 * than null.
 */
package com.dorbeza.paywall.network.response;

public final class Provider {
    public String providerName = "";
    public String id = "";
    public String identifier = "";
    public String dateCreated = "";
    public String dateLastLoggedIn = "";
    public String dateLastModified = "";
    public String email = "";
    public String salt = "";
    public String status = "";
    public String xml = "";
}
