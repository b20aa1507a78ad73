package com.evrerel.flagship.features.sections;

/**
 * The banner pinned under the section fronts.
 */
public interface FooterAd {
    void refresh(String adKey);

    void release();

    void setViewVisibility(boolean visible);
}
