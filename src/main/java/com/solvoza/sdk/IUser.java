package com.solvoza.sdk;

import android.app.Activity;

import java.util.Map;

/**
 * 用户行为接口
 */
public interface IUser {

	/**
	 * 调用登录方法
	 */
	void login();

	/**
	 * 调用登出方法
	 */
	void logout(Activity activity);

	/**
	 * 切换账户
	 */
	void accountSwitch(Activity activity);

	/**
	 * 退出
	 */
	void exit(Activity activity);

	/**
	 * 更多游戏
	 */
	void moreGames(Activity activity);

	/**
	 * 显示工具条
	 */
	void showToolBar(Activity activity);

	/**
	 * 隐藏工具条
	 */
	void hideToolBar(Activity activity);

	/**
	 * 是否支持对应方法
	 * 
	 * @param functionName
	 *            方法名
	 * @return true 支持 false 不支持
	 */
	boolean isFuncitonSupport(String functionName);

	/**
	 * SDK暂停方法
	 */
	void pause(Activity activity);

	/**
	 * 上传游戏信息
	 * 
	 * @param map 数据
	 */
	void submitLoginGameRole(Map<String, String> map, Activity activity);
}
