package com.solvoza.sdk;

import android.content.Intent;

/**
 * Activity回调
 */
public interface IActivityListener {
	/**
	 * onCreate()方法
	 */
	public void onCreate();

	/**
	 * onRestart()
	 */
	public void onRestart();

	/**
	 * onStop()方法
	 */
	public void onStop();

	/**
	 * onNewIntent()方法
	 */
	public void onNewIntent(Intent intent);

	/**
	 * onPause()方法
	 */
	public void onPause();

	/**
	 * onDestroy()方法
	 */
	public void onDestroy();

	/**
	 * onResume()方法
	 */
	public void onResume();

	/**
	 * onActivityResult()方法
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * onBackPressed()方法
	 */
	public void onBackPressed();
}
