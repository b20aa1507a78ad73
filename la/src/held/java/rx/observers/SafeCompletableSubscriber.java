/*
 * Wraps a downstream completable subscriber so at most one terminal signal reaches it, setting
 * done before delegating so a repeated signal is dropped. Failures thrown by the downstream
 * terminal methods are rethrown wrapped. If the downstream onSubscribe throws, upstream is
 * unsubscribed and the failure becomes an error signal.
 */
package rx.observers;

import rx.Completable;
import rx.Subscription;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.exceptions.OnCompletedFailedException;
import rx.exceptions.OnErrorFailedException;
import rx.internal.util.RxJavaPluginUtils;

public final class SafeCompletableSubscriber implements Completable.CompletableSubscriber, Subscription {

    final Completable.CompletableSubscriber actual;

    Subscription s;

    boolean done;

    public SafeCompletableSubscriber(Completable.CompletableSubscriber actual) {
        this.actual = actual;
    }

    @Override
    public boolean isUnsubscribed() {
        // Needs onSubscribe to have set s first, unless done is already true.
        return done || s.isUnsubscribed();
    }

    @Override
    public void onCompleted() {
        if (done) {
            return;
        }
        done = true;
        try {
            actual.onCompleted();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            throw new OnCompletedFailedException(ex);
        }
    }

    @Override
    public void onError(Throwable e) {
        RxJavaPluginUtils.handleException$786b7c60();
        if (done) {
            return;
        }
        done = true;
        try {
            actual.onError(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // The incoming error and the downstream failure are both carried in one exception.
            throw new OnErrorFailedException(new CompositeException(e, ex));
        }
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Stored before delegating, because actual may call isUnsubscribed or unsubscribe on this
        // wrapper during onSubscribe.
        this.s = s;
        try {
            actual.onSubscribe(this);
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            s.unsubscribe();
            // This goes through the done guard, so it reaches actual only if no terminal signal
            // went first.
            onError(t);
        }
    }

    @Override
    public void unsubscribe() {
        s.unsubscribe();
    }
}
