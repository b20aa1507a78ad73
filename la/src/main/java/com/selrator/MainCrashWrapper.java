package com.selrator;

/**
 * Reports handled exceptions.
 */
public interface MainCrashWrapper
{
    void sendException(Throwable throwable);
}
