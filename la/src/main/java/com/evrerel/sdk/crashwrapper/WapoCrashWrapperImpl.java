package com.evrerel.sdk.crashwrapper;

import com.selrator.MainCrashWrapper;

/**
 * Sends handled exceptions to the crash reporter.
 */
public final class WapoCrashWrapperImpl implements MainCrashWrapper {
    @Override
    public void sendException(Throwable throwable) {
        CrashWrapper.logException(throwable);
    }
}
