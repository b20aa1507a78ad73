package com.evrerel.flagship.features.sections;

import rx.Observable;

/**
 * Implemented by screens that host section fronts: the page source, and whether a page may be
 * kept in saved state.
 */
public interface PreferenceProvider {
    Observable<? extends PageManager> getPageManager();

    boolean canSaveSectionsPageResponseInBundle();
}
