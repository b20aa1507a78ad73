package com.sollario.utilities;

/**
 * Callbacks shared by the reader's utility classes.
 */
public class Listeners {

    public interface CompleteFailedListener {
        void complete();

        void failed();
    }
}
