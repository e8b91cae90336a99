package com.ea.product.alpaca;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the app in Robolectric as Android does (the manifest's application,
 * then alpaca created, started and resumed) and prints the app's log lines. README gives the
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(alpaca.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Game.engine();
	}
}
