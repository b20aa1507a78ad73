/*
 * Implemented by hosts that provide the footer ad shown under the pages.
 */
package com.evrerel.flagship.features.articles.recycler;

public interface FooterAdProvider {
    FooterAd getFooterAd();
}
