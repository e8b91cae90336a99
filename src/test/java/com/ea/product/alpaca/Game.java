package com.ea.product.alpaca;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.ShadowCocos2dxHelper;
import org.robolectric.Robolectric;

/**
 * Launches the game as Android does, and reads what reached the engine.
 */
class Game {

	static alpaca launch() {
		ShadowCocos2dxHelper.calls.clear();
		return Robolectric.buildActivity(alpaca.class).setup().get();
	}

	/**
	 * The engine's calls once the GL thread has run what is queued on it, and what those tasks
	 * queued in turn.
	 */
	static List<String> engine() throws InterruptedException {
		for (int i = 0; i < 2; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			alpaca.malpacaObj.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					done.countDown();
				}
			});
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
		return new ArrayList<String>(ShadowCocos2dxHelper.calls);
	}
}
