package com.evrerel.flagship.features.pagebuilder;

/**
 * Implemented by screens that host section fronts with ads.
 */
public interface AdViewFactoryProvider {
    AdViewFactory getAdViewFactory();
}
