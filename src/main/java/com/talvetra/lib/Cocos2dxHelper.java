/*
 * Static bridge between the game's native code and the Android side. Most Android-prefixed methods
 * forward a request to the shared alpaca.malpacaObj instance. Some call it directly on the
 * caller's thread, and others post the call to the UI thread with runOnUiThread. Each
 * underscore-prefixed method carries a value back the other way: it captures its arguments and
 * invokes a matching native method from a Runnable posted through runOnGLThread. Only the
 * device-info getters avoid malpacaObj. Every other method dereferences that static field, so it
 * must be set before any of them is called.
 */
package com.talvetra.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.ea.product.alpaca.alpaca;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Cocos2dxHelper {
	private static final String TAG = "cocos2dxHelper";
	public static String getModelName() {
		// Joins brand and model with a hyphen, e.g. BRAND "google" and MODEL "Pixel 7" give
		// "google-Pixel 7". The 40 is only the starting capacity, so longer names still fit.
		StringBuilder buffer = new StringBuilder(40);
		buffer.append(android.os.Build.BRAND);
		buffer.append('-');
		buffer.append(android.os.Build.MODEL);

		return buffer.toString();
	}
	public static String getSystemVersion() {
		// Returns the user-visible release string from Build.VERSION.RELEASE, not the numeric API
		// level.
		return Build.VERSION.RELEASE;
	}
	public static String getAppName() {
		// Uses the cocos2d-x activity context rather than malpacaObj for the package manager
		// lookup.
		Context context = Cocos2dxActivity.getContext();
		
		// The label's resource follows the device locale; a label given as plain text is read as is.
		String result = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		
		if(result == null)
			result = "";
		
		return result;
	}
	
	public static boolean AndroidIsNetworkOpen()
	{
		Log.i(TAG, "AndroidIsNetworkOpen()");
		
		// getActiveNetworkInfo returns null when there is no default network, and the return line
		// maps that to false. A network that is still connecting already counts as open.
		ConnectivityManager cm = (ConnectivityManager) alpaca.malpacaObj
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	public static void AndroidGoUpdateClient(String _url)
	{
		Log.i(TAG, "AndroidGoUpdateClient()");
		
		// Hands the URL to jumpToBrowser directly on the caller's thread, with no thread hop.
		alpaca.malpacaObj
		.jumpToBrowser(_url);
	}
	public static void AndroidStartLocalPush(final boolean _showheartpush,final int strength,final int strenghtrecovertime,final int systime,final int strenthlimite)
	{
		Log.i(TAG, "AndroidStartLocalPush()");
		
		// Passes the five values, in the same order, to startLocalPush on the caller's thread.
		alpaca.malpacaObj
		.startLocalPush(_showheartpush,strength,strenghtrecovertime,systime,strenthlimite);
	}
	public static void AndroidOpenWebViewWithContext(final int type,final String[] text)
	{
		Log.i(TAG, "AndroidOpenWebView()");

		// View work is posted to the UI thread. The parameters are final so the anonymous Runnable
		// can capture them, and the same holds for every posting method below.
		alpaca.malpacaObj.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				alpaca.malpacaObj.openWebViewWithContext(type,text);
			}
		});
	}
	
	public static void AndroidOpenWebViewWithUrl(final int type,final String url)
	{
		Log.i(TAG, "AndroidOpenGonggao()");
		
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				alpaca.malpacaObj
				.openWebViewWithUrl(type,url);
			}
		});
	}
	
	public static void AndroidCloseWebView()
	{
		Log.i(TAG, "AndroidCloseWebView()");

		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				alpaca.malpacaObj.closeWebView();
			}
		});
	}
	public static void AndroidBuyProduct(final String productid,final String desc)
	{
		Log.i(TAG, "AndroidBuyProduct()");
		
		// pay is invoked from the UI thread with the product id and description, after they are
		// printed to standard output.
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				System.out.print(productid+"   "+desc);
				alpaca.malpacaObj
				.pay(productid,desc);
			}
		});
	}
	private static native void BuyProductCallBack(boolean _issucc,String _product,int _returncode,String _orderid);
	public static void _BuyProductCallBack(final boolean issucc,final String desc,final int errcode,final String errmsg)
	{
		Log.i("TAG", "BuyProductCallBack");
		System.out.print(issucc+" "+desc+" "+errcode+" "+errmsg);
		// The outcome is captured here and passed to the native method from a Runnable posted
		// through runOnGLThread, not called on the thread that delivered it.
		alpaca.malpacaObj.runOnGLThread(new Runnable() {
			@Override
			public void run()
			{
				System.err.print("BuyProductCallBack "+issucc+" desc "+desc+"rcode "+errcode);
				// Arguments cross by position, so desc fills the native product slot, errcode the
				// return code, and errmsg the order id slot.
				BuyProductCallBack(issucc,desc,errcode,errmsg);
			}
		});
	}	
	private static native void SoundSwitch(boolean isOpen);
	/**
	 * Follows the same capture-and-post pattern as the purchase callback. The CD key, new name,
	 * user id, back key and exit handlers below repeat it with their own native targets.
	 */
	public static void _SoundSwitch(final boolean isOpen)
	{
		Log.i("TAG", "SoundSwitch");
		alpaca.malpacaObj.runOnGLThread(new Runnable() {
			@Override
			public void run()
			{
				SoundSwitch(isOpen);
			}
		});
	}
	private static native void InputCDKey(String cdkey);
	public static void _InputCDKey(final String cdkey)
	{
		Log.i(TAG, "InputCDKey");
		alpaca.malpacaObj.runOnGLThread(new Runnable() {			
			@Override
			public void run(){
				 InputCDKey(cdkey);
			}
		});
	}
	private static native void InputNewName(String name);
	public static void _InputNewName(final String name)
	{
		Log.i(TAG, "_InputNewName");
		alpaca.malpacaObj.runOnGLThread(new Runnable() {			
			@Override
			public void run(){
				InputNewName(name);
			}
		});
	}
	private static native void InputUserID(String id);
	public static void _InputUserID(final String id)
	{
		Log.i(TAG, "InputUserID");
		alpaca.malpacaObj.runOnGLThread(new Runnable() {			
			@Override
			public void run(){
				InputUserID(id);
			}
		});
	}
	private static native void OnBackKeyClick();
	/**
	 * Carries a back-key press to native code. No argument crosses, so the Runnable captures
	 * nothing.
	 */
	public static void _onBackKeyClick()
	{
		Log.i(TAG, "_onBackKeyClick");
		alpaca.malpacaObj.runOnGLThread(new Runnable() {			
			@Override
			public void run(){
				OnBackKeyClick();
			}
		});
	}
	private static native void OnExitGame();
	public static void _OnExitGame()
	{
		Log.i(TAG, "_OnExitGame");
		alpaca.malpacaObj.runOnGLThread(new Runnable() {			
			@Override
			public void run(){
				OnExitGame();
			}
		});	
	}
	public static boolean GetAndGameTag ()
	{
		Log.i(TAG, "GetAndGameTag() = " + 		alpaca.malpacaObj.getSMSTag());


		// getSMSTag is read twice, once for the log and once for this test. The result is true
		// only when the tag ends in "D2", e.g. "A1D2" gives true and "D2A1" gives false.
		return 	alpaca.malpacaObj.getSMSTag().endsWith("D2");
	}
    /**
     * Notifies native code that the web view was closed
     * */
    private static native void	OnWebViewCloseCallBack(final int type) ;
    public static void _OnWebViewCloseCallBack(final int type)
    {
        // Sends the closed view's type to the native OnWebViewCloseCallBack through runOnGLThread.
        alpaca.malpacaObj.runOnGLThread(new Runnable() {           
            @Override
            public void run(){
                OnWebViewCloseCallBack(type);
            }
        });

    }
    
    /**
     * get net work type
     * */
    public static int AndroidCurrentNetType ()
    {
    	Log.i(TAG, "AndroidCurrentNetType()" );


        // Returns the integer from getCurrentNetType unchanged.
        return   alpaca.malpacaObj.getCurrentNetType();
    }
    
    /**
     * weixin share result callback
     * */
    public static native void	WeixinShareCallBack(final boolean succ,final String ext);

    public static boolean AndroidWeixinIsInstallWeixin()
    {

        // Both Weixin checks query malpacaObj on the caller's thread.
        return   alpaca.malpacaObj.weixin_isInstalled();
    }

    public static boolean AndroidWeixinIsSupportWeixin()
    {

        return   alpaca.malpacaObj.weixin_isSupported();
    }

    public static void	AndroidWeixinShareToWXPYQ(final int _type,final String _test,final String _title,final String _imgurl,final String _thumImageName)
	{
		Log.i(TAG, "AndroidWeixinShareToWXPYQ()" );
		
		// Share requests go to malpacaObj directly on the calling thread, with all five values
		// passed in order.
		alpaca.malpacaObj.weixin_shareToPYQ(_type,_test,_title,_imgurl,_thumImageName);
	}
    public static void AndroidWeixinShareToWXPY(final int _type,final String _test,final String _title,final String _imgurl,final String _thumImageName)
    {
        Log.i(TAG, "AndroidWeixinShareToWXPY()" );

        alpaca.malpacaObj.weixin_shareToPY(_type,_test,_title,_imgurl,_thumImageName);
    }




    public static void _WeixinShareCallBack(final boolean issucc,final String ext)
    {
        // Posts the share outcome and its extra string to the public native WeixinShareCallBack
        // through runOnGLThread.
        alpaca.malpacaObj.runOnGLThread(new Runnable() {
            @Override
            public void run(){
                WeixinShareCallBack(issucc, ext);
            }
        });
    }
    
    public static void	AndroidShowToast(final String _t,final int _l)
	{
		Log.i(TAG, "AndroidShowToast");
		
		// Text and length are passed as given, with no UI-thread posting here, unlike the dialog
		// helpers.
		alpaca.malpacaObj.showToast(_t,_l);
	}
    
    public static void	AndroidCloseAllHuodongOnce()
	{
		Log.i(TAG, "AndroidCloseAllHuodongOnce");
		
		alpaca.malpacaObj.closeAllHuodongOnce();
	}
    
    public static boolean		AndroidIsHaveSMS()
    {
    	return alpaca.malpacaObj.isSupporSMSTrade();
    }
    
    public static boolean AndroidIsLocationOpen()
    {
    	return alpaca.malpacaObj.isLocationOpen();
    }
    
    /**
     * android拉出密令输入界面
     * */
    public static void	AndroidShowCDKeyBox(){
    	Log.i(TAG, "AndroidShowCDKeyBox");
		// Shows the CD key dialog from the UI thread. The edit-name and user-id boxes below work
		// the same way.
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				alpaca.malpacaObj.showCDKeyBox();
			}
		});
    }
    public static void	AndroidShowEditNameBox(){
    	Log.i(TAG, "AndroidShowEditNameBox");
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				alpaca.malpacaObj.AndroidShowEditNameBox();
			}
		});
    }
    public static void	AndroidShowEnterUserIdBox(){
    	Log.i(TAG, "AndroidShowEnterUserIdBox");
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				alpaca.malpacaObj.AndroidShowEnterUserIdBox();
			}
		});
    }
    
    public static void  onExitGameButtonClick()
	{
		Log.i(TAG, "onExitGameButtonClick1");
		// Unlike the other UI requests, this method and the next post Java methods of malpacaObj
		// through runOnGLThread rather than runOnUiThread.
		alpaca.malpacaObj.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				alpaca.malpacaObj.onExitGameButtonClick();
			}
		});
	}
    public static void  onMoreGameButtonClick()
	{
		alpaca.malpacaObj.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				alpaca.malpacaObj.onMoreGameButtonClick();
			}
		});
	}
    public static String AndroidGetIMEI()
    {
    	// Returns whatever getIMEI yields, with nothing cached here.
    	return alpaca.malpacaObj.getIMEI();
    }
    
    public static void AndroidRegisterShack()
	{
		// Registering and unregistering both run directly on the caller's thread.
		alpaca.malpacaObj.registerShack();
		
	}
    
    public static void AndroidUnresgsterShack()
	{
		alpaca.malpacaObj.unregisterShack();
		
	}
    
    public static native void	OnAndroidShacked();
    
    public static void	_OnAndroidShacked()
	{
    	Log.i("cocos2d", "_OnAndroidShacked");
		// Posts a shake notification to the native OnAndroidShacked through runOnGLThread.
		alpaca.malpacaObj.runOnGLThread(new Runnable() {
				
			@Override
			public void run() {
				OnAndroidShacked();
			}
		});
	}
    
    public static void AndroidReadFilterStrings(String[] _worlds)
	{
		// Passes the array reference straight to readFilterStrings.
		alpaca.malpacaObj.readFilterStrings(_worlds);
		
	}
    public static boolean AndroidCheckFilterString(final String _str)
	{
		return alpaca.malpacaObj.checkFilterString(_str);		
	}
    public static void AndoridOnPauseGame()
	{
		// Posts baiduPauseGame to the UI thread.
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				alpaca.malpacaObj.baiduPauseGame();
				
			}
		});
	}
}
