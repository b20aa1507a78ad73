/*
 * Wraps a Kotlin Function1 so it can be passed where an RxJava Func1 is expected.
 */
package com.evrerel.flagship.features.notification;

import kotlin.jvm.functions.Function1;

import rx.functions.Func1;

final class Func1Adapter<F, T> implements Func1<F, T> {
    private final Function1<F, T> function;

    Func1Adapter(Function1<F, T> function) {
        this.function = function;
    }

    @Override
    public final T call(F from) {
        // Forwards the argument unchanged to the wrapped function and returns its result as is.
        return function.invoke(from);
    }
}
