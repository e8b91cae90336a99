package com.solvoza.sdk;

/**
 * Request keys, response keys and network labels shared across the SDK.
 */
public interface Fields {
	/**
	 * 应用ID
	 */
	String APPID = "appid";
	/**
	 * 联运渠道
	 */
	String CHANNELID = "channelid";
	/**
	 * 游戏服务端接口
	 */
	String GAMEAPIURL = "http://alpha.game-api.sdk.example/game";
	/**
	 * 渠道名称
	 */
	String NAME = "name";
	/**
	 * 渠道ID
	 */
	String LGCHANNEL = "ljchannel";
	/**
	 * 校验码
	 */
	String SIGN = "sign";
	String CODE = "code";
	/**
	 * 游戏ID
	 */
	String GAME_ID = "gameid";
	/**
	 * TOKEN
	 */
	String TOKEN = "token";
	/**
	 * 访问TOKEN
	 */
	String ACCESS_TOKEN = "access_token";
	/**
	 * vtoken
	 */
	String VToken = "vtoken";
	/**
	 * 用户id
	 */
	String UCID = "uid";
	/**
	 * 商品ID
	 */
	String PRODUCT_ID = "productid";
	/**
	 * gameapi返回的错误码
	 */
	String ERRORCODE = "ec";
	/**
	 * gameapi返回的错误信息
	 */
	String ERRORMSG = "em";
	/**
	 * 数据
	 */
	String DATA = "data";
	/**
	 * 消息
	 */
	String MSG = "msg";
	/**
	 * 接入方的订单ID
	 */
	String APP_TRADE_NO = "app_trade_no";
	/**
	 * 交易金额
	 */
	String TOTAL_FEE = "total_fee";
	/**
	 * SDK交易流水ID
	 */
	String TRADE_NO = "trade_no";
	/**
	 * 商品代码
	 */
	String PRODUCT_CODE = "product_code";
	/**
	 * User Agent
	 */
	String UA = "ua";
	/**
	 * 2g网络
	 */
	String NETWORK_CLASS_2G = "2g";
	/**
	 * 3g网络
	 */
	String NETWORK_CLASS_3G = "3g";
	/**
	 * 4g网络
	 */
	String NETWORK_CLASS_4G = "4g";
	/**
	 * 未知网络
	 */
	String NETWORK_CLASS_UNKNOWN = "unknown";
	/**
	 * WIFI网络
	 */
	String NETWORK_TYPE_WIFI = "wifi";
	/**
	 * 3g/2g网络
	 */
	String NETWORK_TYPE_MOBILE = "mobile";
}
