/*
 * Forwards every broadcast it receives to the listener given at construction, without reading the
 * intent. The intent filter it is registered with therefore decides when the listener runs, and a
 * null listener makes it do nothing.
 */
package com.main.paywall.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the store's PURCHASES_UPDATED broadcast and tells its listener.
 */
public final class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
