/*
 * Handles each queued intent on the IntentService worker thread by speaking the text "8" through
 * the shared TTSUtils instance.
 */
package com.miririx.yunbanlv;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.miririx.yunbanlv.util.TTSUtils;

public class WakecpuIntentService extends IntentService {
	private static String TAG = WakecpuIntentService.class.getSimpleName()
			+ " :";
	private PowerManager.WakeLock wl;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public WakecpuIntentService() {
		// The name passed to super labels the worker thread that runs onHandleIntent.
		super("WakecpuIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		TTSUtils.getInstance().speak("8");
	}

}
