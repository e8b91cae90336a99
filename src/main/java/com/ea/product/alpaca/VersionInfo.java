/*
 * Holds fixed string constants for an SDK key, a URL scheme, a redirect address and a TalkingData
 * application id.
 */
package com.ea.product.alpaca;

public class VersionInfo {
    public static final String AppKey = "YOUR_MOMO_APP_KEY";
    public static final String Schema = "com.wemomo.game.bfsgly";
    public static final String RedirectUrl = "http://www.talvetra.com";
    public static final String TalkingDataAppId = "YOUR_TALKINGDATA_APP_ID";
}
