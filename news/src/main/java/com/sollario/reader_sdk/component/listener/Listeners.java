package com.sollario.reader_sdk.component.listener;

/**
 * Small callbacks shared by the SDK's managers.
 */
public class Listeners {

    public interface SimpleResult<T> {
        void result(T result);
    }
}
