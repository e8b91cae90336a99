package com.talvetra.lib;

import com.ea.product.alpaca.GameApplication;

public class MomoSdkManager
{
	/**
	 * Both flags default to false until other code assigns them.
	 */
	public static boolean isInstalledMomo;
    public static boolean isSupportGameSDK;

    // the Momo SDK is expected to be initialized by GameApplication first
    static
    {
        assert GameApplication.hasInitMomoSDK;
    }
}
