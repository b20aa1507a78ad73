package com.evrerel.flagship.features.articles;

/**
 * Implemented by hosts that place ads in article pages.
 */
public interface AdInjectorProvider {
    AdInjector getAdInjector();
}
