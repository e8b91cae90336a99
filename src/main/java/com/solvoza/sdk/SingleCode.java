/*
 * Integer result codes and user-facing messages shared across the SDK. The small codes, from 0 to
 * 20 with no 19, report action results through SingleSDK.onResult or inside PayResult. The
 * five-digit codes are client and server error codes. MomoVolleyErrorListener writes 40210, 40200
 * and 40104 as literals, matching CLIENT_TIMEOUT, CLIENT_NET and CLIENT_JSONFORMAT.
 */
package com.solvoza.sdk;

/**
 * 代表返回给用户的错误码信息
 *
 */
public class SingleCode {

	/**
	 * Values are not in declaration order: this one is 14, and 12 and 13 appear after the login
	 * codes, so compare against the named constants rather than ranges.
	 */
	public final static int CODE_DESTORY = 14;
	
	public final static int CODE_NO_NETWORK = 0;
	/** 初始化成功 **/
	public final static int CODE_INIT_SUCCESS = 1;
	/** 初始化失败 **/
	public final static int CODE_INIT_FAIL = 2;

	public final static int CODE_UNINIT = 3;

	/** 登录成功 **/
	public final static int CODE_LOGIN_SUCCESS = 4;
	/** 登录失败 **/
	public final static int CODE_LOGIN_FAIL = 5;
	/** 登录超时 **/
	public final static int CODE_LOGIN_TIMEOUT = 6;

	public final static int CODE_UNLOGIN = 7;
	
	public final static int CODE_REAL_NAME_REGIST = 12;
	
	public final static int CODE_ANTI_ADDICTION_QUERY = 13;
	
	/** 注销成功 **/
	public final static int CODE_LOGOUT_SUCCESS = 8;
	/** 注销失败 **/
    public final static int CODE_LOGOUT_FAIL = 9;

    /**
     * CODE_PAY_SUCCESS, CODE_PAY_FAIL and CODE_PAY_CANCEL are the only codes MergeSDK puts into
     * PayResult; cancel is 20, not next to these two.
     */
    public final static int CODE_PAY_SUCCESS = 10;
    /** 支付失败 **/
    public final static int CODE_PAY_FAIL = 11;
    
    /**
     * MergeSDK's exit reports this code rather than CODE_EXIT.
     */
    public final static int CODE_NO_3RD_EXIT_PROVIDER = 15;

    public final static int CODE_EXIT = 16;
    
    public final static int CODE_SUBMIT_DATA_SUCCESS = 17;
    
    public final static int CODE_EXIT_CANCEL = 18;
    
    public final static int CODE_PAY_CANCEL = 20;
    
    // 客户端错误码定义
    /** 客户端请求超时 **/
    public final static int CLIENT_TIMEOUT = 40210;

    /** 客户端网络异常 **/
    public final static int CLIENT_NET = 40200;

    public final static int CLIENT_OTHER = 40201;

    /** 客户端网SSL错误 **/
    public final static int CLIENT_SSL = 40211;

    // 服务器错误码定义
    /** 服务器返回数据格式异常 **/
    public final static int CLIENT_JSONFORMAT = 40104;

    /** 2级polling认证未知错误 **/
    public final static int CLIENT_AUTH_UNKNOWN = 40102;

    /** 客户端网络未联网 **/
    public final static int CLIENT_NETWORK_UNFIND = 40106;

    /** http status error **/
    public final static int CLIENT_HTTP_STATUSERROR = 40107;

    /** 2级polling认证过期 **/
    public final static int SERVER_TOKEN_EXPIRED = 30002;

    /** 2级polling认证非法 **/
    public final static int SERVER_TOKEN_INVALIDATE = 20403;

    public final static int SERVER_PARAME = 30101;

    // client side error message
    public final static String EMSG_NETWORK_UNAVAILABLE = "当前网络不可用，请检查";

    public final static String EMSG_REQUEST_TIMEOUT = "网络请求超时";

    public final static String EMSG_NET_ERROR = "网络异常";

    public final static String EMSG_SSL = "网络认证失败，请确认手机时间正确";

    public final static String EMSG_AUTH = "权限验证失败";

    public final static String EMSG_UNKNOWN = "请求失败，请重试";

    // server side error message

    public final static String EMSG_JSON = "服务器错误";

    public final static String EMSG_SSL_SECURITY = "网络安全验证失败，请稍后重试";

    public final static String EMSG_HTTP_STATUSERROR = "网络请求失败，请稍后重试";
}
