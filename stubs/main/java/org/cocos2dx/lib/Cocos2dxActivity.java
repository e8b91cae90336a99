/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity), whose engine
 * and renderer are not rebuilt here: the context getter, a GL thread of its own that runs the
 * queued tasks later and in order, and a plain view where the engine would draw.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;
	private ExecutorService glThread;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "GLThread");
				thread.setDaemon(true);
				return thread;
			}
		});
		View gameView = new View(this);
		gameView.setBackgroundColor(Color.BLACK);
		setContentView(gameView);
	}

	public void runOnGLThread(Runnable runnable) {
		glThread.execute(runnable);
	}

	@Override
	protected void onDestroy() {
		glThread.shutdown();
		super.onDestroy();
	}
}
