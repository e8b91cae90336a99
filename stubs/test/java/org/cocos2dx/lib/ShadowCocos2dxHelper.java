/*
 * Stand-in for the Cocos2d-x engine's JNI side: Robolectric hands it the calls to Cocos2dxHelper's
 * native methods. Each call is printed with its arguments and kept, as "Name[arg, ...]", for tests
 * to read.
 */
package org.cocos2dx.lib;

import com.talvetra.lib.Cocos2dxHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Unlike the engine's JNI code, each replaced native method runs no game logic; it only appends to
 * one static list, synchronized so calls from several threads can append.
 */
@Implements(Cocos2dxHelper.class)
public class ShadowCocos2dxHelper {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void engine(String name, Object... args) {
		String call = name + Arrays.asList(args);
		System.out.println("engine <- " + call);
		calls.add(call);
	}

	@Implementation
	protected static void BuyProductCallBack(boolean issucc, String product, int returncode, String orderid) {
		engine("BuyProductCallBack", issucc, product, returncode, orderid);
	}

	@Implementation
	protected static void SoundSwitch(boolean isOpen) {
		engine("SoundSwitch", isOpen);
	}

	@Implementation
	protected static void InputCDKey(String cdkey) {
		engine("InputCDKey", cdkey);
	}

	@Implementation
	protected static void InputNewName(String name) {
		engine("InputNewName", name);
	}

	@Implementation
	protected static void InputUserID(String id) {
		engine("InputUserID", id);
	}

	@Implementation
	protected static void OnBackKeyClick() {
		engine("OnBackKeyClick");
	}

	@Implementation
	protected static void OnExitGame() {
		engine("OnExitGame");
	}

	@Implementation
	protected static void OnWebViewCloseCallBack(int type) {
		engine("OnWebViewCloseCallBack", type);
	}

	@Implementation
	protected static void WeixinShareCallBack(boolean succ, String ext) {
		engine("WeixinShareCallBack", succ, ext);
	}

	@Implementation
	protected static void OnAndroidShacked() {
		engine("OnAndroidShacked");
	}
}
