/*
 * Ties an RxJava subscription to a Volley request so that unsubscribing cancels the request; the
 * volatile flag lets other threads see the unsubscribed state.
 */
package com.selrator.content;

import com.android.volley.Request;

import rx.Subscription;

final class UnsubscribeListener implements Subscription {
    private final Request<?> request;
    private volatile boolean unsubscribed = false;

    UnsubscribeListener(Request<?> request) {
        this.request = request;
    }

    @Override
    public final boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public final void unsubscribe() {
        unsubscribed = true;
        request.cancel();
    }
}
