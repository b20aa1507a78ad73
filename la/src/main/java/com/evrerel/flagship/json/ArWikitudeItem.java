package com.evrerel.flagship.json;

/**
 * Registered as "ar-wikitude": an AR experience bundle; every member is a raw string.
 */
public class ArWikitudeItem extends BaseItem {
    public String experience;
    public String experienceurl;
    public String fullcaption;
    public String headline;
    public String bundleurl;
    public String deviceclasses;
    public String requiredversion;
    public String deviceunsupportedmessage;
    public String parameters;
    public String imageurl;
    public String osplatforms;
}
