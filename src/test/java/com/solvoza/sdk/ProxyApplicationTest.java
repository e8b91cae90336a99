/*
 * Checks which proxy each application subclass loads from the U8_APPLICATION_PROXY_NAME meta-data,
 * and whether it forwards attach, create and configuration change to it. run puts the name into
 * the host package's meta-data and drives an application through those three callbacks in
 * Android's order. It then returns what the shared Proxy recorded.
 */
package com.solvoza.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ProxyApplicationTest {

	public static class Proxy implements IApplicationListener {
		/**
		 * Static because the application makes the proxy itself from its name; run clears the list
		 * before each use.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Override
		public void onProxyCreate() {
			calls.add("create");
		}

		@Override
		public void onProxyAttachBaseContext(Context base) {
			calls.add("attach");
		}

		@Override
		public void onProxyConfigurationChanged(Configuration newConfig) {
			calls.add("configuration");
		}
	}

	/** Runs the application as Android does with the meta-data given, and returns what its proxy saw. */
	private static List<String> run(Application app, String proxyName) {
		Application host = RuntimeEnvironment.getApplication();
		Bundle metaData = shadowOf(host.getPackageManager())
				.getInternalMutablePackageInfo(host.getPackageName()).applicationInfo.metaData;
		metaData.putString("U8_APPLICATION_PROXY_NAME", proxyName);
		Proxy.calls.clear();
		// Application.attach is not public API, so it is reached by reflection. It must come
		// first, because Android attaches the base context before onCreate.
		ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
				ClassParameter.from(Context.class, host.getBaseContext()));
		app.onCreate();
		app.onConfigurationChanged(new Configuration());
		// A copy, since the next run clears the shared list.
		return new ArrayList<String>(Proxy.calls);
	}

	@Test
	public void eachApplicationForwardsToTheProxyItsMetaDataNames() {
		List<String> forwarded = Arrays.asList("attach", "create", "configuration");
		List<String> none = Collections.emptyList();
		String fullName = Proxy.class.getName();

		assertEquals(forwarded, run(new SingleApplication(), fullName));
		// SingleApplication finds the proxy only by its full class name; the name starting with a
		// dot finds it for the other two subclasses.
		assertEquals(none, run(new SingleApplication(), ".ProxyApplicationTest$Proxy"));
		assertEquals(forwarded, run(new MMBaseProxyApplication(), ".ProxyApplicationTest$Proxy"));
		assertEquals(forwarded, run(new MergeProxyApplication(), ".ProxyApplicationTest$Proxy"));
		assertEquals(forwarded, run(new MergeProxyApplication(), fullName));
		// An unknown class, or no name at all, means nothing is forwarded and no exception
		// escapes.
		assertEquals(none, run(new MMBaseProxyApplication(), "com.solvoza.sdk.NoSuchApplication"));
		assertEquals(none, run(new SingleApplication(), null));
	}
}
