/*
 * An Action0 whose call does nothing, so it can stand in wherever an action is required.
 */
package com.evrerel.flagship.features.pagebuilder;

import rx.functions.Action0;

final class NoopAction0 implements Action0 {
    final SectionLayoutAdapter adapter;
    NoopAction0(SectionLayoutAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void call() {
    }
}
