/*
 * Watches for two kinds of audio interruption and reports them to one listener as true
 * (interrupted) or false (may resume). Phone call states are tracked only on API 30 and lower,
 * through a PhoneStateListener registered with TelephonyManager. The end of a call is reported
 * only if an earlier ringing or off-hook state set the ongoingCall flag. The audio-becoming-noisy
 * broadcast, such as output leaving the headphones, always reports true. register must come before
 * unregister, and both must use the same context.
 */
package com.news.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Audio interruption (phone calls, audio becoming noisy) detection logic.
 */
final class MediaInterruption {

    interface MediaInterruptionListener {
        void onInterrupted(boolean isInterrupted);
    }

    private final MediaInterruptionListener listener;
    /**
     * This flag is set on ringing or off-hook. Because of it, an IDLE report resumes playback only
     * after a real call interruption.
     */
    private final AtomicBoolean ongoingCall = new AtomicBoolean(false);
    private final BroadcastReceiver becomingNoisyReceiver;

    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;

    /**
     * This is checked once per instance. On API 31 and later no phone listener is created, so
     * calls are not reported here.
     */
    private final boolean isAndroidSDK30OrLower = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;

    MediaInterruption(@NonNull MediaInterruptionListener listener) {

        this.listener = listener;

        if (isAndroidSDK30OrLower) {
            this.phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            ongoingCall.set(true);
                            // A call that rings and is then answered reports true twice, once for
                            // each state.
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

        // This receiver only ever reports an interruption. Nothing in this class reports that the
        // noisy condition has ended.
        this.becomingNoisyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onInterrupted(true);
            }
        };
    }

    void register(Context context) {

        if (isAndroidSDK30OrLower) {

            // The telephony service can be absent, leaving the manager null. In that case calls
            // are simply not watched.
            this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (this.telephonyManager != null) {
                this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(becomingNoisyReceiver, intentFilter);
    }


    void unregister(Context context) {

        if (isAndroidSDK30OrLower) {
            if (this.telephonyManager != null && this.phoneStateListener != null) {
                this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this must follow register.
        context.unregisterReceiver(becomingNoisyReceiver);
    }
}
