/*
 * Declares a receiver with an empty onReceive, so whatever broadcast reaches it is ignored and
 * nothing is stored.
 */
package com.miririx.yunbanlv.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth broadcast receiver. Created by GlobalVariableUtil but never registered, so it does
 * nothing.
 */
public class BluetoothBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
