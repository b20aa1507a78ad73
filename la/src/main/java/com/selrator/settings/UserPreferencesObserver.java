package com.selrator.settings;

import rx.Observable;

/**
 * Lets the settings screen follow whether an offline download is running.
 */
public interface UserPreferencesObserver
{
    Observable<Boolean> isSyncInProgress();
}
