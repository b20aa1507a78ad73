/*
 * Static pass-through hooks for completable creation, subscription start and subscription errors;
 * each returns its argument unchanged, leaving behavior as it was.
 */
package rx.plugins;

import rx.Completable;

public abstract class RxJavaCompletableExecutionHook {

    public static Completable.CompletableOnSubscribe onCreate(Completable.CompletableOnSubscribe f) {
        return f;
    }

    public static Completable.CompletableOnSubscribe onSubscribeStart$691fafad(Completable.CompletableOnSubscribe onSubscribe) {
        return onSubscribe;
    }

    public static Throwable onSubscribeError(Throwable error) {
        return error;
    }
}
