/*
 * Reacts only to the minute-tick broadcast, handing the context and code 200 to
 * GlobalVariableUtil.startService1; intents carrying any other action are ignored.
 */
package com.miririx.yunbanlv.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miririx.yunbanlv.util.GlobalVariableUtil;

/**
 * Registered at runtime for TIME_TICK. Every minute it starts MyService again (keep-alive) with
 * type 200, which makes no announcement; a running polling loop is not duplicated.
 */
public class TimeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The action check keeps any other intent delivered to this receiver from restarting the
		// service.
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			GlobalVariableUtil.startService1(context, 200);
		}
	}
}
