/*
 * Volley request for one section page that buffers its response or error instead of delivering it
 * at once. Exactly one final result is passed to the Rx subscriber when the request completes.
 * `compareAndSet` on `hasFinished` makes `onComplete` act only once. Once the request has
 * finished, or the subscriber has unsubscribed, later deliveries are ignored.
 */
package com.selrator.content;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

public final class CustomSectionRequest extends SectionRequest {

    private final AtomicBoolean hasFinished = new AtomicBoolean(false);
    private final AtomicReference<PageBuilderAPIResponse> lastValue = new AtomicReference<>(null);
    private final AtomicReference<VolleyError> lastError = new AtomicReference<>(null);
    private final Subscriber<? super PageBuilderAPIResponse> subscriber;
    private final boolean forceUpdate;

    public CustomSectionRequest(String url, String section,
                                Subscriber<? super PageBuilderAPIResponse> subscriber, boolean forceUpdate) {
        super(url, section);
        this.subscriber = subscriber;
        this.forceUpdate = forceUpdate;
    }

    @Override
    protected void deliverResponse(PageBuilderAPIResponse response) {
        // Only the latest response is kept. A later delivery before completion overwrites an
        // earlier one.
        if (hasFinished.get() || subscriber.isUnsubscribed()) {
            return;
        }
        lastValue.set(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (hasFinished.get() || subscriber.isUnsubscribed()) {
            return;
        }
        lastError.set(error);
    }

    @Override
    public void onComplete() {
        // Example cases: no error, a cache hit and forceUpdate true give completion with no item.
        // No error and forceUpdate false always emit the buffered response, even if it is null.
        if (!hasFinished.compareAndSet(false, true) || subscriber.isUnsubscribed()) {
            return;
        }
        PageBuilderAPIResponse response = lastValue.get();
        VolleyError error = lastError.get();
        if (error == null) {
            if (!(isCacheHit || isNotModified) || !forceUpdate) {
                subscriber.onNext(response);
            }
            subscriber.onCompleted();
        } else if (response != null && !forceUpdate) {
            subscriber.onNext(response);
            subscriber.onCompleted();
        } else {
            subscriber.onError(error);
        }
    }

}
