/*
 * Queues timed text notifications and posts each one once its time has passed. A sender starts the
 * service with a serialized NotificationMessage extra, and onStart appends it to a static
 * synchronized list. A one-second timer begun in onCreate calls checkPushStatue, which pops the
 * head when it is due and leaves its text in mmessage; showNotification then posts that text. The
 * check must run before the show, because the show reads only the field the check wrote. onDestroy
 * stops the timer, but queued messages stay in the static list.
 */
package com.ea.product.alpaca;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.u8.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CCNotifitionService extends Service{
	public CCNotifitionService(Context context){
	}
	String mmessage = "";
	/**
	 * Static, so messages added through any instance outlive a destroyed service object;
	 * synchronized because onStart on the main thread and the timer thread both change it.
	 */
	static List<NotificationMessage> mMessageList = Collections.synchronizedList(new ArrayList<NotificationMessage>());
	private Timer timer;
	public CCNotifitionService() {
		System.out.println("CCNotifitionService.CCNotifitionService()");
		Log.i("TAG","CCNotifitionService.CCNotifitionService()");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
     
    public void onCreate() {
        super.onCreate(); 
        System.out.println("onCreate()" + mMessageList.size());
        Log.i("TAG","onCreate()" + mMessageList.size());
        // Daemon timer that polls from the start and then every second until the service is
        // destroyed; each tick shows at most one due message.
        timer = new Timer(true);
        timer.schedule(new TimerTask(){
             public void run() {
	               if(checkPushStatue())
	                 {
	                     showNotification();
	                 }
	               }
            },0,1000);
    }

    public void onStart(Intent intent, int startId) {
        if(intent != null) { 
            // The extra is cast to NotificationMessage, so the sender must store that type under
            // exactly this key.
            NotificationMessage mark =(NotificationMessage)intent.getSerializableExtra("com.ea.product.alpaca.message");
            mMessageList.add(mark);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Runs the same check-and-show pair as the timer, but every millisecond and without end; an
     * interrupt is printed and the loop keeps going.
     */
    public class PushThread implements Runnable {
        public void run() {
            System.out.println("CCNotifitionService.PushThread.run()" + mMessageList.size());
            Log.i("TAG","CCNotifitionService.PushThread.run()" + mMessageList.size());
            while(true) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }  
                if(checkPushStatue())
                {
                    showNotification();
                }
            }
        }
    }
    

    // Only the head of the queue is checked; it is removed once its time has passed.
    public boolean checkPushStatue() { 
        boolean flag = false;
        long curtime = System.currentTimeMillis();
        if(mMessageList.size() > 0)
        {
            // The list is not sorted here, so a head that is due later than the entries behind it
            // holds them back until it fires itself.
            if(mMessageList.get(0).getMark() < curtime)
            {
                flag =true;
                mmessage = mMessageList.get(0).getMessage();
                mMessageList.remove(0);
            }
        }
        
        return flag;
    }
    
    public void showNotification() {
        Log.i("TAG","show push");
        Notification notification = new Notification(
                 R.drawable.egame_sdk_icon_pay_alipay,
                 mmessage,
                 System.currentTimeMillis());
        notification.defaults=Notification.DEFAULT_SOUND;

        Intent it = new Intent(Intent.ACTION_MAIN);
        it.setClassName(this, "com.ea.product.alpaca.alpaca");
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pintent = PendingIntent.getActivity(this, 0, it, 0);
        notification.setLatestEventInfo(this,
                "",
                mmessage,
                pintent);
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // The notification id is a fixed resource value, so each new message replaces the one
        // shown before.
        nm.notify(R.color.gc_green, notification);
        
    }
}
