/*
 * Starts the SDK from the shipped assets through TestListener, then checks the reported codes, the
 * chosen channels, the merge user's exit support, and that pause and resume are passed on and
 * logged.
 */
package com.solvoza.sdk;

import static com.solvoza.sdk.TestListener.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvoza.sdk.components.SingleUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleSDKTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts with empty code lists, though
	 * the SDK singletons live on.
	 */
	private final TestListener listener = new TestListener();

	@Test
	public void initMakesTheMergeComponentsFromTheShippedAssets() {
		listener.startSdk();

		assertEquals(SingleCode.CODE_INIT_SUCCESS, listener.lastCode());
		assertEquals("40001", SingleSDK.getInstance().getCurrChannel());
		assertEquals("cmgame", MergeSDK.getInstance().getChannel());
		assertTrue(MergeSDK.getInstance().isInited());
	}

	@Test
	public void mergeUserExitsThroughTheGameAndSupportsOnlyExit() {
		listener.startSdk();
		SingleUser user = SingleUser.getInstance();

		user.exit(SingleSDK.getInstance().getContext());

		// Exit reports that no third-party exit provider handled it, yet "exit" is the one
		// function reported as supported; a null name counts as unsupported.
		assertEquals(SingleCode.CODE_NO_3RD_EXIT_PROVIDER, listener.lastCode());
		assertTrue(user.isFunctionSupport("exit"));
		assertFalse(user.isFunctionSupport("moreGames"));
		assertFalse(user.isFunctionSupport(null));
	}

	@Test
	public void pauseAndResumeReachTheOperatorSdks() {
		listener.startSdk();

		SingleSDK.getInstance().onPause();
		assertTrue(logged("EgameAgent", "onPause") && logged("UnicomUtils", "onPause"));
		SingleSDK.getInstance().onResume();
		assertTrue(logged("EgameAgent", "onResume") && logged("UnicomUtils", "onResume"));
	}
}
