/*
 * Implements every IActivityListener callback as an empty method, so a component can extend it and
 * override only the lifecycle events it needs.
 */
package com.solvoza.sdk;

import android.content.Intent;

/**
 * An activity callback that does nothing; subclasses override what they need.
 */
public class ActivityCallbackAdapter implements IActivityListener {

	@Override
	public void onCreate() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
	}
}
