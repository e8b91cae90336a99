/*
 * Holds the appid, redirect URL and scheme given to SingleSDK.init, which stores one instance for
 * getSDKVersionInfo. The no-argument constructor sets all three to empty strings.
 */
package com.solvoza.sdk;

/**
 * 代表SDK的版本号相关信息
 *
 */
public class SDKVersionInfo {

    public SDKVersionInfo() {
        appid = "";
        redirectUrl = "";
        scheme = "";
    }

    public SDKVersionInfo(String appid, String redirectUrl, String scheme) {
        this.appid = appid;
        this.redirectUrl = redirectUrl;
        this.scheme = scheme;
    }

    public String appid;

    public String redirectUrl;

    public String scheme;
}
