/*
 * Holds the settings for one augmented-reality media item in an article as twelve strings. Each
 * string is read and written only through a plain getter and setter that store the value as given,
 * with no parsing or checks. Every field stays null until its setter is called, so callers must
 * handle null or unparsed text themselves.
 */
package com.evrerel.flagship.features.articles.models;

public class ArWikitudeModelItem extends MediaItem {

    private String experience;
    private String experienceurl;
    /**
     * This is a separate field from the fullCaption field inherited from MediaItem. getFullcaption
     * reads this one and getFullCaption reads the parent's, so setting one leaves the other
     * unchanged.
     */
    private String fullcaption;
    private String headline;
    private String bundleurl;
    private String deviceclasses;
    /**
     * Kept as raw text, so any version comparison is left to whoever reads it.
     */
    private String requiredversion;
    private String deviceunsupportedmessage;
    /**
     * Stored as one unparsed string; any splitting or decoding happens outside this class.
     */
    private String parameters;
    private String bundleFolderPath;
    /**
     * Separate from MediaItem's surfaceUrl and linkUrl; nothing here copies values between them.
     */
    private String imageurl;
    private String osplatforms;

    public String getBundleFolderPath() {
        return bundleFolderPath;
    }

    public String getBundleurl() {
        return bundleurl;
    }

    public String getDeviceclasses() {
        return deviceclasses;
    }

    public String getDeviceunsupportedmessage() {
        return deviceunsupportedmessage;
    }

    public String getExperience() {
        return experience;
    }

    public String getExperienceurl() {
        return experienceurl;
    }

    public String getFullcaption() {
        return fullcaption;
    }

    public String getHeadline() {
        return headline;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getOsplatforms() {
        return osplatforms;
    }

    public String getParameters() {
        return parameters;
    }

    public String getRequiredversion() {
        return requiredversion;
    }

    public void setBundleFolderPath(String bundleFolderPath) {
        this.bundleFolderPath = bundleFolderPath;
    }

    public void setBundleurl(String bundleurl) {
        this.bundleurl = bundleurl;
    }

    public void setDeviceclasses(String deviceclasses) {
        this.deviceclasses = deviceclasses;
    }

    public void setDeviceunsupportedmessage(String deviceunsupportedmessage) {
        this.deviceunsupportedmessage = deviceunsupportedmessage;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setExperienceurl(String experienceurl) {
        this.experienceurl = experienceurl;
    }

    public void setFullcaption(String fullcaption) {
        this.fullcaption = fullcaption;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setOsplatforms(String osplatforms) {
        this.osplatforms = osplatforms;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setRequiredversion(String requiredversion) {

        this.requiredversion = requiredversion;
    }
}
