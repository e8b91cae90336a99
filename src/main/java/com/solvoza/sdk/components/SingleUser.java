/*
 * Facade over the IUser component that ComponentFactory builds for SingleSDK.TYPE_LOGIN. Until
 * init has run, or if the factory returns null, every action does nothing and isFunctionSupport
 * reports false.
 */
package com.solvoza.sdk.components;

import android.app.Activity;

import com.solvoza.sdk.ComponentFactory;
import com.solvoza.sdk.IUser;
import com.solvoza.sdk.SingleSDK;

import java.util.Map;

public class SingleUser {
	private static SingleUser instance;
	private IUser userComponent;
	
	private SingleUser(){
		
	}
	
	/**
	 * Each call asks the factory again and replaces the held component.
	 */
	public void init(){
		userComponent = (IUser)ComponentFactory.getInstance().initComponent(SingleSDK.TYPE_LOGIN);
	}

	public static SingleUser getInstance() {
		if (instance == null) {
			instance = new SingleUser();
		}
		return instance;
	}

	public boolean isFunctionSupport(String functionName){
		if(userComponent == null){
			return false;
		}
		
		return userComponent.isFuncitonSupport(functionName);
	}
	
	public void login(){
		if(userComponent != null){
			userComponent.login();
		}
	}

	public void showToolBar(Activity activity){
		if(userComponent != null){
			userComponent.showToolBar(activity);
		}
	}
	
	public void hideToolBar(Activity activity){
		if(userComponent != null){
			userComponent.hideToolBar(activity);
		}
	}

	public void logout(Activity activity){
		if(userComponent != null){
			userComponent.logout(activity);
		}
	}

	public void moreGames(Activity activity){
		if(userComponent != null){
			userComponent.moreGames(activity);
		}
	}

	public void accountSwitch(Activity activity){
		if(userComponent != null){
			userComponent.accountSwitch(activity);
		}
	}

	public void exit(Activity activity){
		if(userComponent != null){
			userComponent.exit(activity);
		}
	}

	public void pause(Activity activity){
		if(userComponent != null){
			userComponent.pause(activity);
		}
	}

	/**
	 * The map and activity go to the component's submitLoginGameRole as given.
	 */
	public void submitData(Map<String, String> data,Activity activity) {
		if (userComponent != null) {
			userComponent.submitLoginGameRole(data, activity);
		}
	}
}
