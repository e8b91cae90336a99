/*
 * Implements IUser on top of MMBaseSDK. Constructing it initializes MMBaseSDK with SingleSDK's SDK
 * params. exit and moreGames forward to MMBaseSDK, and the remaining methods do nothing.
 * isFuncitonSupport reports only "exit" and "moreGames" as supported.
 */
package com.solvoza.sdk;

import android.app.Activity;

import com.solvoza.sdk.utils.StringUtils;

import java.util.Map;

public class MMBaseUser implements IUser {
	private Activity activity;

	public MMBaseUser(Activity activity) {
		this.activity = activity;
		// Because initialization runs in the constructor, creating an instance triggers
		// GameInterface initialization and the CODE_INIT_SUCCESS result.
		initSDK();
	}

	public void initSDK() {
		MMBaseSDK.getInstance().initSDK(this.activity, SingleSDK.getInstance().getSDKParams());
	}

	@Override
	public void showToolBar(Activity activity) {

	}

	@Override
	public void hideToolBar(Activity activity) {

	}

	@Override
	public void login() {

	}

	@Override
	public void logout(Activity activity) {

	}

	@Override
	public void accountSwitch(Activity activity) {
	}

	@Override
	public void exit(Activity activity) {
		MMBaseSDK.getInstance().mmBaseExit(activity);
	}

	@Override
	public void pause(Activity activity) {

	}

	@Override
	public void moreGames(Activity activity) {
		MMBaseSDK.getInstance().mmBaseViewMoreGames(activity);
	}

	@Override
	public void submitLoginGameRole(Map<String, String> data, Activity activity) {

	}

	@Override
	public boolean isFuncitonSupport(String function) {
		// Matching is exact and case-sensitive, so "Exit" returns false.
		return !StringUtils.isEmpty(function)
				&& (function.equals("exit") ||
					function.equals("moreGames"));
	}
}
