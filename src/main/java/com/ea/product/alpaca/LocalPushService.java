/*
 * Schedules a one-off local notification from strength figures passed in the start intent.
 * onStartCommand copies the extras into static fields. A short-lived thread then works out the
 * delay and hands showPush to a timer. showPush posts under the fixed NOTICE_TAG, which onDestroy
 * cancels. onCreate must fetch the NotificationManager before either of those uses it, and a
 * same-process binder hands back the service itself.
 */
package com.ea.product.alpaca;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.u8.sdk.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LocalPushService extends Service {
    public static final int PUSH_TYPE_HEART = 1;
    public static final int PUSH_TYPE_GACHA = 2;
    private NotificationManager notice;  
    private int NOTICE_TAG = 1001;
    private final IBinder binder = new LocalBinder();
    
    /**
     * Static, so the values from the last start command stay in place while the process lives, and
     * a later command with a null intent reuses them.
     */
    static int curStrength;
    static int heartRecoverTime;
    static int systemTime;
    static int strengthLimite;
    static boolean isshowheartPush;
    
    public class LocalBinder extends Binder {
        /**
         * Lets a client in the same process call the service directly after binding.
         */
        LocalPushService getService() {
            return LocalPushService.this;
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override       
    public void onStart(Intent intent, int startId) {
        System.out.print("local push services start");
        if(intent != null) {
            // Read only for logging; scheduling uses the values stored in onStartCommand.
            int sysTime = intent.getIntExtra("sys", 0);
            Log.i("TAG","push onbind" + sysTime);
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        System.out.println("push start");
        // Must be set before showPush or onDestroy, both of which use this manager.
        notice = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                
        System.out.println(curStrength + " " + strengthLimite + " " + heartRecoverTime + " " + systemTime);
        
        Date testDate = new Date(System.currentTimeMillis());
        System.out.println("test time ->> " + testDate.toString());
    }
    
    @Override       
    public void onDestroy() {
        super.onDestroy();
        
        System.out.print("push stop");
        notice.cancel(NOTICE_TAG);
    }
    
    private void showPush(int type) {
        Notification notification = new Notification(R.drawable.egame_sdk_icon_pay_alipay, 
                getText(R.string.app_name), System.currentTimeMillis());
        Intent notificationIntent = new Intent(this, alpaca.class); 
        notificationIntent.setAction(Intent.ACTION_MAIN);   
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);  

        // FLAG_UPDATE_CURRENT keeps a single pending intent for request code 0 and refreshes it on
        // each push.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The type only picks the body text; the title, icon and target activity are the same for
        // both kinds.
        if(type == PUSH_TYPE_GACHA)
        {
            notification.setLatestEventInfo(this, getText(R.string.app_name), getText(R.string.push_gacha), contentIntent);
        }
        else if(type == PUSH_TYPE_HEART)
        {
            notification.setLatestEventInfo(this, getText(R.string.app_name), getText(R.string.push_heart), contentIntent);
        }

        // A fixed id, so a new push replaces any earlier one rather than stacking.
        notice.notify(NOTICE_TAG, notification);   
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        if(intent != null)
        {
            // With every extra missing, strength and limit are both -1 and showheart is false, so
            // nothing is scheduled.
            systemTime = intent.getIntExtra("sys", -1);
            curStrength = intent.getIntExtra("strength", -1);
            heartRecoverTime = intent.getIntExtra("recover", -1);
            isshowheartPush = intent.getBooleanExtra("showheart", false);
            strengthLimite = intent.getIntExtra("strengthlimite", -1);
        }
        else
        {
            System.out.println("intent null");
        }
        
        new Thread(new Runnable() {
            public void run() {
                // One heart push is scheduled per start command, from the static values it
                // stored.
                if( curStrength < strengthLimite && isshowheartPush)
                {
                    // Example: strength 3 of limit 5, recover 1200 and sys 1000 give dheart 2 and
                    // htime 200, so the push comes 200000 + 1800000 ms, about 33 minutes, from
                    // now.
                    int dheart = strengthLimite - curStrength;
                    long aftersec;
                    int htime = heartRecoverTime - systemTime;
                    
                    System.out.println("666 ->> " + htime);
                    // each further missing heart takes another 30 minutes
                    if(dheart > 1)
                    {
                        aftersec = htime * 1000 + (dheart- 1) * 30 * 60 * 1000 ;
                    }
                    else
                    {
                        // With one heart missing and its recover time already past, the push fires
                        // at once.
                        if(htime < 0)
                        {
                            aftersec = 0;
                        }
                        else
                        {
                            aftersec = htime * 1000;
                        }
                    }
                    Date pushTime = new Date(System.currentTimeMillis() + aftersec);
                    System.out.println("999 ->> " + pushTime.toString());
                    // Each command makes its own timer thread and leaves earlier ones running, so
                    // several start commands can leave several pushes pending.
                    Timer timer = new Timer("cd");
                    TimerTask task = new TimerTask() {
                        public void run() {
                            showPush(PUSH_TYPE_HEART);
                        }
                    };
                    timer.schedule(task,pushTime);
                }
            }
        }).start();
        
        // START_STICKY asks the system to restart the service after it is killed, and such a
        // restart can deliver a null intent. In a new process the statics are then zero and false,
        // so nothing is scheduled.
        return START_STICKY;
    }
}
