/*
 * Keeps a shared request counter in an AtomicLong with compare-and-set retry loops: one adds to
 * it, capping at Long.MAX_VALUE, and the other subtracts produced items. Long.MAX_VALUE marks an
 * unbounded request that subtraction leaves untouched.
 */
package rx.internal.operators;

import java.util.concurrent.atomic.AtomicLong;

public final class BackpressureUtils {
    public static long getAndAddRequest(AtomicLong atomicLong, long n) {
        long current;
        long next;
        do {
            current = atomicLong.get();
            next = current + n;
            // A sum past the long range wraps negative, so it is clamped; e.g. Long.MAX_VALUE - 1
            // plus 5 stores Long.MAX_VALUE.
            if (next < 0) {
                next = Long.MAX_VALUE;
            }
        } while (!atomicLong.compareAndSet(current, next));
        // Returns the value from before the add.
        return current;
    }

    public static long produced(AtomicLong atomicLong, long n) {
        long current;
        long update;
        do {
            current = atomicLong.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            } else {
                long calcRequest = current - n;
                if (calcRequest < 0) {
                    throw new IllegalStateException("More produced than requested: ".concat(String.valueOf(calcRequest)));
                }
                update = calcRequest;
            }
        } while (!atomicLong.compareAndSet(current, update));
        return update;
    }
}
