package com.sollario.downloads.objects;

/**
 * Holds the request a queued download was made for.
 */
public class QueueStub {
    public Object mEditionStub;
}
