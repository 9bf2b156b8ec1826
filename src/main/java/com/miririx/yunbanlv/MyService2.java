/*
 * Runs as a foreground service that keeps asking GlobalVariableUtil to start a companion service.
 * onCreate posts a persistent notification through startForeground, creating its channel first on
 * Android O and later. Each onStartCommand spawns a ServiceThread2, but the static service2Flag
 * lets only the first thread enter the loop that calls keepService1 every eight seconds. Binding
 * returns the StrongService stub, whose startService only logs.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.StringUtil;

@SuppressLint("NewApi")
public class MyService2 extends Service {

    /**
     * The first ServiceThread2 to run sets this to 1, and later threads see 1 and return at once.
     * The code here never sets it back to 0.
     */
    public static Integer service2Flag = 0;

    public void onTrimMemory(int level) {
    }

    @Override
    public void onCreate() {
        showNotification();
    }

    @SuppressLint("NewApi")
    private void showNotification() {
        int id = 1;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 (O), and the channel must be created before
        // startForeground posts a notification that names it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(notificationId,
                    notificationName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
        startForeground(id, getNotification());
    }

    @SuppressLint("NewApi")
    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.about_myself)
                .setContentTitle("感谢使用云伴旅")
                .setContentText("感谢使用云伴旅");
        // The channel id links this notification to the channel created in showNotification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }


    private StrongService startS1 = new StrongService() {

        @Override
        public void stopService() throws RemoteException {

        }

        @Override
        public void startService() throws RemoteException {
            StringUtil.print("startService------------------------0");
        }
    };

    private String notificationId = "com.miririx.yunbanlv:MyService2";
    private String notificationName = "servicename2";

    private void keepService1() {
        // Failures are printed and swallowed, so the restart loop in ServiceThread2 keeps running.
        try {
            GlobalVariableUtil.startService1(this, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceThread2 thread = new ServiceThread2();
        thread.start();
        // The default Service implementation ignores the flags argument and returns START_STICKY
        // for modern target SDKs, so the system may recreate the service after killing it.
        return super.onStartCommand(intent, 1, startId);
    }

    // Restarts the companion service every 8 seconds; only one such thread runs at a time.
    class ServiceThread2 extends Thread {
        public void run() {
            try {
                if (service2Flag == 0) {
                    service2Flag=1;
                } else {
                    return;
                }
                while (true) {
                    Thread.sleep(8000);
                    keepService1();
                }
            } catch (Exception e) {

            } finally {
                // Runs however the loop ends, including an interrupted sleep, and clears the
                // shared reference in GlobalVariableUtil.
                GlobalVariableUtil.service2 = null;
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return (IBinder) startS1;
    }
}
