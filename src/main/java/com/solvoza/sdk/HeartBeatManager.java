/*
 * Sends a periodic heartbeat POST while the app is in the foreground, and starts or stops it as
 * the screen turns on or off. Loading the class runs the static block, which registers a screen
 * receiver on SDKTools.activity. That receiver calls startHeartBeat on screen-on and stopHeartBeat
 * on screen-off through the lazily built singleton. A failed send shuts the single-thread
 * scheduler down and then either restarts with a fresh one or, for token and parameter errors,
 * unregisters the receiver so the screen can no longer restart beats.
 */
package com.solvoza.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solvoza.exception.MDKException;
import com.solvoza.http.BaseAPI;
import com.solvoza.sdk.utils.Log4Android;
import com.solvoza.sdk.utils.SDKTools;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class HeartBeatManager extends BaseAPI {
	/**
	 * Static, but set by the instance constructor, so it holds whatever SDKTools.activity was when
	 * the singleton was first built.
	 */
	private static Context context = null;

	static Log4Android log = new Log4Android("HeartBeatManager");
	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd dd:mm:ss");

	/**
	 * Used for both the initial delay and the delay between beats, converted to seconds in
	 * startHeartBeat.
	 */
	private int intervalMinutes = 1; // 单位分钟， 默认一分钟
	private boolean running = false;

	private ScheduledExecutorService scheduler = null;
	private Runnable heartBeatRunner = null;

	private static boolean screenReceiverRegistered = false;// 是否已注册

	/**
	 * Holder idiom: the singleton is built on the first getInstance call, not when
	 * HeartBeatManager itself loads.
	 */
	private static class InstanceHolder {
		private static final HeartBeatManager instance = new HeartBeatManager(
				SDKTools.activity);
	}

	private HeartBeatManager(Context context) {
		this.context = context;
		beatCount = 0;
	}

	public static HeartBeatManager getInstance() {
		return InstanceHolder.instance;
	}

	private int beatCount = 0; // 心跳次数

	/**
	 * Repeated calls while a runner exists only set running, so nothing is scheduled twice. After
	 * stopHeartBeat clears the scheduler and runner, the next call builds both again.
	 */
	synchronized void startHeartBeat() {
		running = true;
		if (scheduler == null) {
			synchronized (HeartBeatManager.class) {
				if (scheduler == null) {
					log.i("创建scheduler=====");
					// One thread with fixed-delay scheduling, so beats never overlap.
					scheduler = Executors.newScheduledThreadPool(1);
				}
			}
		}

		if (heartBeatRunner == null) {
			log.i("创建 runner====");
			heartBeatRunner = new Runnable() {
				@Override
				public void run() {
					try {
						// Counted before the send, so skipped background beats and failed sends
						// are included.
						beatCount++;
						sendHeartBeat();
					} catch (MDKException e) {
						// 出错时暂停定时器；遇到以下错误码则停止监听屏幕，否则重新启动
						stopHeartBeat();
						int errorCode = e.getErrorCode();
						if (errorCode == SingleCode.SERVER_TOKEN_INVALIDATE || errorCode == SingleCode.SERVER_TOKEN_EXPIRED
								|| errorCode == SingleCode.SERVER_PARAME) {
							// 停止注册接听
							unregisterScreenReceiver();
						} else {
							// This runs on the scheduler that stopHeartBeat just shut down;
							// shutdown does not cut the running task short, so this builds a new
							// scheduler and the next beat comes one full interval later.
							HeartBeatManager.getInstance().startHeartBeat();
						}

						e.printStackTrace();
					}
				}
			};

			// With the default of 1 minute, the first beat comes after 60 s, then 60 s pass from
			// the end of each beat to the start of the next.
			int start = intervalMinutes * 60;
			int period = intervalMinutes * 60;
			scheduler.scheduleWithFixedDelay(heartBeatRunner, start, period,
					TimeUnit.SECONDS);
		}

	}

	/**
	 * Only acts if a scheduler exists; shutdown lets a running beat finish but starts no further
	 * ones.
	 */
	synchronized void stopHeartBeat() {
		if (scheduler != null) {
			scheduler.shutdown();
			running = false;
			heartBeatRunner = null;
			scheduler = null;
		}
	}

	/**
	 * Returns "" without any request while the app is in the background; otherwise returns
	 * doPost's response. Needs SingleSDK's login result to be set, since its getters are called
	 * directly.
	 */
	String sendHeartBeat() throws MDKException {
		String result = "";
		
		// 程序在后台，数据不再提交
		if (SDKTools.isAppOnForeground(context) == false) {
			log.i("程序在后台，不进行提交数据======");
			return result;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		// 渠道
		map.put("channelid",
				SDKTools.getMetaData(context.getApplicationContext(), "market"));
		// userid
		map.put("uid", SingleSDK.getInstance().getLoginResult().getUid());
		// 应用唯一标识
		map.put("appid", SingleSDK.getInstance().getSDKVersionInfo().appid);
		// 游戏的唯一标识
		map.put("gameid", SingleSDK.getInstance().getLoginResult().getGameId());
		// token
		map.put("token", SingleSDK.getInstance().getLoginResult().getToken());

		// user-agent
		map.put("ua", SDKTools.getUserAgentStr(SDKTools.activity));

		log.i("程序在前台，提交统计时长的心跳，一分钟一次请求。。。。。");

		result = doPost("https://api.sdk-host.example/game/mch/dc/heartbeat"
				, map);

		return result;
	}

	/**
	 * 注册广播，用于检测屏幕灭、屏幕亮
	 */
	private static void registerScreenReceiver() {
		// The static block is the only caller and runs once per class load, so a null activity at
		// that moment leaves the screen unwatched.
		if (SDKTools.activity != null && screenReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			SDKTools.activity.registerReceiver(screenReceiver, filter);
			screenReceiverRegistered = true;
		}
	}

	private static void unregisterScreenReceiver() {
		if (SDKTools.activity != null && screenReceiver != null) {
			SDKTools.activity.unregisterReceiver(screenReceiver);
			screenReceiverRegistered = false;
		}
	}

	/**
	 * 接听屏幕变亮事件 并启动或停止
	 */
	private static final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions are checked separately; any other action is ignored.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				// 关闭心跳包
				log.i("锁屏=======");

				HeartBeatManager.getInstance().stopHeartBeat();

			}
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// 打开心跳包。
				log.i("打开锁屏=======");
				HeartBeatManager.getInstance().startHeartBeat();
			}
		}
	};

	// 必须在 screenReceiver 初始化之后执行，否则注册时接收器仍为 null
	static {
		if (screenReceiverRegistered == false) {
			registerScreenReceiver();
		}
	}
}
