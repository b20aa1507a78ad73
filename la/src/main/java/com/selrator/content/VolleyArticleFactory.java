/*
 * Wraps Volley article requests in RxJava observables. Each subscription builds an ArticleRequest
 * through createVolleyRequest, registers cancellation with the subscriber, then enqueues the
 * request. getArticleUrl maps the given url to the address that is fetched. The request's
 * listeners deliver either the parsed NativeContent or the error to the subscriber, at most once
 * between them.
 */
package com.selrator.content;

import com.evrerel.flagship.json.NativeContent;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;

public abstract class VolleyArticleFactory implements ArticleFactory {
    final RequestQueue requestQueue;

    public VolleyArticleFactory(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public final Observable<NativeContent> createArticleRequest(final String url, final boolean shouldBypassCache) {
        return Observable.create(new Observable.OnSubscribe<NativeContent>() {
            @Override
            public final void call(Subscriber<? super NativeContent> subscriber) {
                // A fresh flag per subscription, so resubscribing starts a new request whose
                // callbacks are not blocked by an earlier one.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                ArticleRequest articleRequest = VolleyArticleFactory.this.createVolleyRequest(subscriber, atomicBoolean, url, shouldBypassCache);
                // Added before enqueueing, so an unsubscribe that arrives after this point cancels
                // the request.
                subscriber.add(new UnsubscribeListener(articleRequest));
                VolleyArticleFactory.this.requestQueue.add(articleRequest);
            }
        });
    }

    protected ArticleRequest createVolleyRequest(final Subscriber<? super NativeContent> subscriber, final AtomicBoolean atomicBoolean, String url, boolean shouldBypassCache) {
        // atomicBoolean ensures only the first of response or error is reported
        return new ArticleRequest(getArticleUrl(url), url, new Response.Listener<NativeContent>() {
            @Override
            public final void onResponse(NativeContent nativeContent) {
                if (atomicBoolean.compareAndSet(false, true) && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(nativeContent);
                    subscriber.onCompleted();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Losing the compareAndSet race means a result was already delivered, so a late
                // error is dropped.
                if (atomicBoolean.compareAndSet(false, true) && !subscriber.isUnsubscribed()) {
                    subscriber.onError(error);
                }
            }
        });
    }
}
