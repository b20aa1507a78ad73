/*
 * An Action1 whose call ignores its argument and does nothing, for slots that need a consumer.
 */
package com.evrerel.flagship.features.pagebuilder;

import rx.functions.Action1;

final class NoopAction1 implements Action1 {
    final SectionLayoutAdapter adapter;

    NoopAction1(SectionLayoutAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public final void call(Object o) {
    }
}
