/*
 * Wraps each subscription so the listener gets onStart when a subscriber is attached and onFinish
 * at most once afterwards. A per-subscription AtomicBoolean guards the finish action, which runs
 * on completion, error or unsubscription, whichever comes first.
 */
package com.selrator.content;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Reports a job under its tag: started when subscribed, finished once, when it completes, fails or
 * is unsubscribed.
 */
public final class TrackingOperator<T> implements Observable.Operator<T, T> {

    public interface TrackListener {
        void onStart(String tag);

        void onFinish(String tag);
    }

    private final String tag;
    private final TrackListener listener;

    public TrackingOperator(String tag, TrackListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        final AtomicBoolean finished = new AtomicBoolean(false);
        final Action0 finish = new Action0() {
            @Override
            public void call() {
                if (finished.compareAndSet(false, true)) {
                    listener.onFinish(tag);
                }
            }
        };
        listener.onStart(tag);
        // Registering finish on the child reports the finish even when it unsubscribes before any
        // terminal event.
        child.add(Subscriptions.create(finish));
        // Passing child to the constructor shares its subscription list, so unsubscribing either
        // unsubscribes both.
        return new Subscriber<T>(child) {
            @Override
            public void onCompleted() {
                // Finish is reported before the child sees completion, so onFinish runs ahead of
                // downstream onCompleted.
                finish.call();
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                finish.call();
                child.onError(e);
            }

            @Override
            public void onNext(T t) {
                child.onNext(t);
            }
        };
    }
}
