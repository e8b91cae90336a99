/*
 * Derives a device id from the market meta-data, user id and game id, and keeps an encrypted copy
 * in a file named "xxxa" under FileUtils.getExternalFileDir. Building an instance writes that file
 * if it is missing or empty. getDeviceIdFile later reads and decrypts it, while getDeviceIdSP
 * recomputes the id from the current login on each call.
 */
package com.solvoza.sdk.utils;

import android.content.Context;

import com.solvoza.sdk.LoginResult;
import com.solvoza.sdk.SingleSDK;

import java.io.File;
import java.io.IOException;

/***
 * 
 * 生成保存的 deviceid 
 *
 */
public class DeviceIdUtils {
	
	private Context context = null;

	private String deviceIdFileCache = null;

	private Log4Android log = new Log4Android("DeviceIdUtils");

	public DeviceIdUtils(Context context) {
		this.context = context;
		initDeviceId();
	}

	private String buildDeviceId() {
		String market = SDKTools.getMetaData(context.getApplicationContext(), "market");
		
		LoginResult loginResult = SingleSDK.getInstance().getLoginResult();
		String deviceId = "";

		// Without a login result the id is "", and that is what gets written on a first run.
		if (loginResult != null) {
			String uid = SingleSDK.getInstance().getLoginResult().getUid();
			String gameId = SingleSDK.getInstance().getLoginResult()
					.getGameId();
			deviceId = Utils.L1Encrypt(market + uid + gameId, 23);
		} else {
			deviceId = "";
		}

		return deviceId;
	}

	private void initDeviceId() {
		String deviceId = buildDeviceId();

		String deviceIdFile = readDeviceIdFile();

		// An existing non-empty file is kept, so the stored id does not follow later login
		// changes.
		if (StringUtils.isEmpty(deviceIdFile)) {
			writeDeviceIdFile(deviceId);
		} else {
			if (StringUtils.isEmpty(deviceIdFile)) {
				writeDeviceIdFile(deviceId);
			}
		}
	}

	public String getDeviceIdFile() {
		// An empty result is not remembered, so a missing or empty file is read again on every
		// call; a null read gives "".
		if (StringUtils.isEmpty(deviceIdFileCache)) {
			String deviceId = readDeviceIdFile();
			deviceIdFileCache = (deviceId == null ? "" : Utils.L1Decrypt(deviceId, 23));
		} 
		return deviceIdFileCache;
		
	}

	public String getDeviceIdSP() {
		String deviceId = buildDeviceId();
		return deviceId;
	}

	private void writeDeviceIdFile(String deviceId) {

		File dir = FileUtils.getExternalFileDir();
		if (dir != null) {
			File file = new File(dir, "xxxa");
			try {
				FileUtils.writeStr(file, Utils.L1Encrypt(deviceId, 23));
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	private String readDeviceIdFile() {
		File dir = FileUtils.getExternalFileDir();
		if (dir != null) {
			File file = new File(dir, "xxxa");
			try {
				String str = FileUtils.readStr(file);
				log.i(str + "  str+ " + file.getPath());

				// 对文件读取的值进行简单的判断
				if (StringUtils.isEmpty(str) == false && str.length() < 32) {
					file.delete();
					initDeviceId();
					return readDeviceIdFile();
				}
				return FileUtils.readStr(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Null when external storage is not writable or reading failed.
		return null;
	}
}
