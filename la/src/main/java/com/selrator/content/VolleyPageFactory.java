/*
 * Turns a page name into a deferred Observable of the page builder response, fetched through a
 * shared Volley RequestQueue. Each subscription builds a CustomSectionRequest from getPageUrl,
 * ties cancelling that request to unsubscribing, then queues it.
 */
package com.selrator.content;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.android.volley.RequestQueue;

import rx.Observable;
import rx.Subscriber;

public abstract class VolleyPageFactory extends BasePageFactory {
    final RequestQueue requestQueue;

    public VolleyPageFactory(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public final Observable<PageBuilderAPIResponse> createPageRequest(final String pageName, final boolean forceUpdate) {
        // Deferred: each subscription builds and queues its own CustomSectionRequest, which is
        // handed the subscriber directly.
        return Observable.create(new Observable.OnSubscribe<PageBuilderAPIResponse>() {
            @Override
            public final void call(Subscriber<? super PageBuilderAPIResponse> subscriber) {
                CustomSectionRequest customSectionRequest = new CustomSectionRequest(VolleyPageFactory.this.getPageUrl(pageName), pageName, subscriber, forceUpdate);
                // Added before queueing, so an unsubscribe at any later point cancels the request
                // instead of leaving it running.
                subscriber.add(new UnsubscribeListener(customSectionRequest));
                VolleyPageFactory.this.requestQueue.add(customSectionRequest);
            }
        });
    }
}
