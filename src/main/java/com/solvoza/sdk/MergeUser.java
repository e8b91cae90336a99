/*
 * Adapts the MergeSDK singleton to IUser. The constructor initializes MergeSDK at once with
 * SingleSDK's config, so SingleSDK.init must already have loaded that config. Every user action
 * except exit does nothing, and isFuncitonSupport reports only "exit" as supported.
 */
package com.solvoza.sdk;

import android.app.Activity;

import com.solvoza.sdk.utils.StringUtils;

import java.util.Map;

public class MergeUser implements IUser {

	private Activity activity;
	public MergeUser(Activity activity) {
	    this.activity = activity;
        this.initSDK();
	}

    public void initSDK() {
        MergeSDK.getInstance().initSDK(activity, SingleSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
    }

    @Override
    public void showToolBar(Activity activity) {
    }

    @Override
    public void hideToolBar(Activity activity) {
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void accountSwitch(Activity activity) {
    }

    @Override
    public void exit(Activity activity) {
        MergeSDK.getInstance().mergeSdkExit(activity);
    }

    @Override
    public void pause(Activity activity) {
    }

    @Override
    public void moreGames(Activity activity) {
    }

    @Override
    public void submitLoginGameRole(Map<String, String> data, Activity activity) {
    }

    @Override
    public boolean isFuncitonSupport(String functionName) {
        // The match is case-sensitive: only the exact string "exit" returns true, and null or
        // empty returns false.
        if (!StringUtils.isEmpty(functionName)
                && functionName.equals("exit")) {
            return true;
        }
        return false;
    }
}
