package com.solvoza.sdk;

import android.app.Activity;

import com.solvoza.sdk.utils.IOUtils;
import com.solvoza.sdk.utils.Log4Android;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the SDK params, the pay points and the component classes from the app's assets, and makes
 * the user (type 1) and pay (type 2) components.
 */
public class ComponentFactory {
	private static ComponentFactory instance;
	private Activity activity;
	private SDKConfigData sdkConfigData;
	private SDKConfigData pointConfigData;
	private SDKConfigData componentConfigData;
	private Log4Android log = new Log4Android("ComponentFactory");

	private ComponentFactory() {
	}

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
		sdkConfigData = loadAsset("sdk_params.properties");
		pointConfigData = loadAsset("pay_points.properties");
		componentConfigData = loadAsset("components.properties");
	}

	public SDKConfigData getSDKConfigData() {
		return sdkConfigData;
	}

	public SDKConfigData getSDKPointConfigData() {
		return pointConfigData;
	}

	/**
	 * The component class configured for the type, made with its (Activity) constructor; null
	 * when none is configured or it can't be made.
	 */
	public Object initComponent(int type) {
		String className = componentConfigData.getString(String.valueOf(type));
		if (className == null) {
			log.i("没有配置组件类型" + type);
			return null;
		}
		try {
			return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
		} catch (Exception e) {
			log.i("组件创建失败：" + className + " " + e);
			return null;
		}
	}

	private SDKConfigData loadAsset(String fileName) {
		Map<String, String> configs = new HashMap<String, String>();
		InputStream in = null;
		try {
			in = activity.getAssets().open(fileName);
			Properties properties = new Properties();
			properties.load(in);
			for (String key : properties.stringPropertyNames()) {
				configs.put(key, properties.getProperty(key));
			}
		} catch (IOException e) {
			log.e(e);
		} finally {
			IOUtils.closeQuietly(in);
		}
		return new SDKConfigData(configs);
	}
}
