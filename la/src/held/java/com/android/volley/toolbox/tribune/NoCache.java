/*
 * Satisfies the Cache interface while storing nothing: put and the other mutators ignore their
 * arguments, and get always returns null, so every lookup is a miss.
 */
package com.android.volley.toolbox.tribune;

import com.android.volley.Cache;

/**
 * Implementation of a cache that doesn't do caching.
 */
public class NoCache implements Cache {
    @Override
    public void clear() {
    }

    @Override
    public Entry get(String key) {
        return null;
    }

    @Override
    public void put(String key, Entry entry) {
    }

    @Override
    public void invalidate(String key, boolean fullExpire) {
    }

    @Override
    public void remove(String key) {
    }

    @Override
    public void initialize() {
    }
}
