package com.solvoza.sdk;

/**
 * 代表当前融合sdk的版本信息
 *
 */
public class VersionInfo {
	
	/**
	 * 融合sdk版本号
	 */
	public static final int MDKVersionCode = 100;  	
	
	/**
	 * 融合sdk版本名称
	 */
    public static final String MDKVersionName = "1.0.0";
}
