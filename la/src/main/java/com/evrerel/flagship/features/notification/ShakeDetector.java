/*
 * Counts shakes from sensor events. Each event's three axis values are scaled to units of g, and
 * the event counts as a shake when their combined magnitude exceeds 2.7 g. A shake within 500 ms
 * of the last counted one is dropped, and a gap of over 3000 ms restarts the count at zero.
 * Nothing is counted while mListener is null.
 */
package com.evrerel.flagship.features.notification;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {
    private static final int SHAKE_NOTICE_MAX = 500;
    private static final int SHAKE_COUNT_RESET = 3000;
    private static final float SHAKE_THRESHOLD = 2.7f;

    /**
     * Time in ms of the last counted shake; it starts at 0, so the first strong event passes the
     * 500 ms check and resets the count.
     */
    private long mShakeTimestamp;
    private int mShakeCount;
    private OnShakeListener mListener;

    public interface OnShakeListener {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (mListener != null) {
            float mThisShake_x = event.values[0];
            float mThisShake_y = event.values[1];
            float mThisShake_z = event.values[2];
            // Acceleration in units of g
            float x = mThisShake_x / SensorManager.GRAVITY_EARTH;
            float y = mThisShake_y / SensorManager.GRAVITY_EARTH;
            float z = mThisShake_z / SensorManager.GRAVITY_EARTH;

            // gForce will be close to 1 when there is no movement.
            float gForce = (float) Math.sqrt(x * x + y * y + z * z);
            // Example: readings near (0, 0, 9.81) give a gForce of about 1 and are ignored; (26.5,
            // 0, 9.81) give about 2.88 and count.
            if (gForce > SHAKE_THRESHOLD) {
                final long now = System.currentTimeMillis();
                // ignore shake events too close to each other (500ms)
                if ((mShakeTimestamp + SHAKE_NOTICE_MAX) > now) {
                    return;
                }
                // Example: last shake at t=1000 and a new one at t=4500, so 4000 < 4500 and the
                // count restarts before this shake makes it 1; at t=3500 the count would keep
                // growing.
                if ((mShakeTimestamp + SHAKE_COUNT_RESET) < now) {
                    mShakeCount = 0;
                }
                // The timestamp moves only for counted shakes, so events dropped within 500 ms do
                // not push the window forward.
                mShakeTimestamp = now;
                mShakeCount++;
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
