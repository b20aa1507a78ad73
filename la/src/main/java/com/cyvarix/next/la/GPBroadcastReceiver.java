package com.cyvarix.next.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adobe.mobile.Analytics;

/*
	Description: This Broadcast Receiver passes the install referrer to Adobe Analytics.
	
*/

public class GPBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Hands the whole broadcast intent to Adobe Analytics, which reads the referrer from it.
		Analytics.processReferrer(context, intent);
	}

}
