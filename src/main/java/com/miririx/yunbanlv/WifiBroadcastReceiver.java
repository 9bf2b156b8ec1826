/*
 * Declares a broadcast receiver whose onReceive is empty, so any broadcast delivered to it ends
 * with no effect and no state.
 */
package com.miririx.yunbanlv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wi-Fi broadcast receiver. Only its type is used (GlobalVariableUtil.wifiReceiver, never
 * registered), so it does nothing.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
