/*
 * Watches for events that should pause playback, namely phone calls and audio becoming noisy, and
 * reports them through one listener callback whose argument says whether to pause or resume. Call
 * tracking is set up only on Android 11 (API 30) and lower; on newer versions only the noisy
 * broadcast is watched. register must come before unregister, since unregisterReceiver throws for
 * a receiver that was never registered.
 */
package com.lorsavan.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicBoolean;

final class MediaInterruption {

    private final MediaInterruptionListener listener;
    private final BroadcastReceiver becomingNoisyReceiver;
    /**
     * Set when a call rings or is answered, so that only a return to idle after such a call
     * resumes playback; an idle state with no call seen before does nothing.
     */
    private final AtomicBoolean ongoingCall = new AtomicBoolean(false);
    private boolean isAndroidSDK30OrLower = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;

    MediaInterruption(MediaInterruptionListener l) {
        listener = l;

        if (isAndroidSDK30OrLower) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            ongoingCall.set(true);
                            // Ringing followed by off-hook reports pause twice, once for each
                            // state change.
                            listener.onInterrupted(true);

                            break;

                        case TelephonyManager.CALL_STATE_IDLE:
                            if (ongoingCall.get()) {
                                ongoingCall.set(false);
                                listener.onInterrupted(false);
                            }

                            break;
                    }
                }
            };
        }

        // Handle headphones disconnection
        becomingNoisyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This only ever requests a pause; nothing here resumes playback after the noisy
                // event.
                listener.onInterrupted(true);
            }
        };
    }

    void register(Context context) {
        if (isAndroidSDK30OrLower) {
            // Get the telephony manager
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Start listening for PhoneState changes
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        // Register the broadcast receiver to handle headphones disconnection
        final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(becomingNoisyReceiver, intentFilter);
    }

    void unregister(Context context) {
        // telephonyManager stays null if register never ran or the system service was missing, so
        // the listener is detached only when listen was actually called on it.
        if (isAndroidSDK30OrLower && telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        context.unregisterReceiver(becomingNoisyReceiver);
    }

    interface MediaInterruptionListener {
        void onInterrupted(boolean pause);
    }
}
