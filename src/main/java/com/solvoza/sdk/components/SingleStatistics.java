/*
 * Keeps the chosen game server and reports it to the backend once per setGameServer call, provided
 * a login with a game id exists.
 */
package com.solvoza.sdk.components;

import android.app.Activity;

import com.solvoza.exception.MDKException;
import com.solvoza.http.BaseAPI;
import com.solvoza.sdk.GameServer;
import com.solvoza.sdk.SingleSDK;
import com.solvoza.sdk.utils.SDKTools;
import com.solvoza.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SingleStatistics extends BaseAPI {
	private static SingleStatistics instance;
	private GameServer gameServer = null;

	private SingleStatistics() {

	}

	public void init() {

	}

	public static SingleStatistics getInstance() {
		if (instance == null) {
			instance = new SingleStatistics();
		}

		return instance;
	}

	public void setGameServer(final GameServer gameServer, final Activity activity) {
		// Stored even when the report below is skipped.
		this.gameServer = gameServer;

		if (SingleSDK.getInstance().getLoginResult() == null
				|| StringUtils.isEmpty(SingleSDK.getInstance().getLoginResult().getGameId())) {
			return;
		}
		// 开启新线程发现
		new Thread (){
			// The blocking doPost runs on its own thread so the caller is not held. The login
			// result is read again when this thread runs, not when setGameServer was called.
			// Failures are only printed.
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				// 渠道
				map.put("channelid",
						SDKTools.getMetaData(activity, "market"));
				// userid
				map.put("uid", SingleSDK.getInstance().getLoginResult().getUid());
				// 游戏id
				map.put("gameid",SingleSDK.getInstance().getLoginResult().getGameId());
				// token
				map.put("token", SingleSDK.getInstance().getLoginResult().getToken());
				log.i("上传分服信息接口。。。。。。。。");
				try {
					doPost("https://api.sdk-host.example/game/mch/dc/fake_verify", map);
				} catch (MDKException e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}

	public GameServer getGameServer() {
		return gameServer;
	}

}
