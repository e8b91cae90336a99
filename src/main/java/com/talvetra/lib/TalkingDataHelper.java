/*
 * Forwards analytics events from the game to the TalkingData SDK. Account name and level go to the
 * TDGAAccount object obtained from alpaca.malpacaObj. Charges, rewards, item purchases and item
 * use go to static TDGAVirtualCurrency and TDGAItem calls. Each reporting method logs its
 * arguments and then posts the SDK call to the UI thread with runOnUiThread. The three mission
 * methods at the end only log.
 */
package com.talvetra.lib;

import android.util.Log;

import com.ea.product.alpaca.alpaca;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

public class TalkingDataHelper {
	
	private static final String TAG = "cocos2dxTalkingDataHelper";
	
	
	public static void	AndroidTalkingDataSetAccountName(final String _name)
	{
		Log.d(TAG, "AndroidTalkingDataSetAccountName = " + _name);
		
		// The account is fetched on the calling thread and captured by the Runnable, so
		// setAccountName runs on the UI thread against that same object. The level setter below
		// works the same way.
		final TDGAAccount _account = alpaca.malpacaObj.getTalkingDataAccount();
		alpaca.malpacaObj.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				_account.setAccountName(_name);
			}
		});
		
	}
	
	public static void	AndroidTalkingDataSetLevel(final int _level)
	{
		Log.d(TAG, "AndroidTalkingDataSetLevel = " + _level);
		
		final TDGAAccount _account = alpaca.malpacaObj.getTalkingDataAccount();
		alpaca.malpacaObj.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				_account.setLevel(_level);
			}
		});
	}
	
	public static void	AndroidTalkingDataChargeRequest(final String _orderid,final String _iapid,final String _currencyType,final String _paymentType,final double _virtualCurrencyAmout,
			final double _currencyAmout)
	{
		Log.d(TAG, "AndroidTalkingDataChargeRequest = " + _orderid + "  " + _iapid + "  " + _currencyAmout +
				"  " + _currencyType + "  " + _virtualCurrencyAmout + "  "+_paymentType);
		
		// The channel id comes from getSMSTag, read now on the calling thread. It is passed as the
		// last argument of onChargeRequest.
		final String _channalid = alpaca.malpacaObj.getSMSTag();
		
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
                // Argument order differs from this method's signature: the real-money amount comes
                // before the currency type, followed by the virtual amount.
                TDGAVirtualCurrency.onChargeRequest(_orderid, _iapid, _currencyAmout, _currencyType, _virtualCurrencyAmout, _channalid);
			}
		});
	}
	
	public static void	AndroidTalkingDataChargeSuccess(final String _orderId)
	{
		Log.d(TAG, "AndroidTalkingDataChargeSuccess = " + _orderId);
		
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Reports success by order id alone.
				TDGAVirtualCurrency.onChargeSuccess(_orderId);
			}
		});	
	}

	public static void	AndroidTalkingDataOnreward(final double _number,final String _reason)
	{
		Log.d(TAG, "AndroidTalkingDataOnreward = " + _number + "  " + _reason);
		
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The reward amount is a double and goes through unchanged, along with its reason.
				TDGAVirtualCurrency.onReward(_number, _reason);
			}
		});
	}
	
	public static void	AndroidTalkingDataOnPurchase(final String _itemid,final int _count,final double _virtualCurrency)
	{
		Log.d(TAG, "AndroidTalkingDataOnPurchase = " + _itemid + "  " + _count + "  " + _virtualCurrency);
		
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				TDGAItem.onPurchase(_itemid, _count, _virtualCurrency);
			}
		});
	}
	
	public static void	AndroidTalkingDataOnUser(final String _itemid,final int _count)
	{
		Log.d(TAG, "AndroidTalkingDataOnUser = " + _itemid + "  " + _count );
		
		alpaca.malpacaObj.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Reports use of _count units of _itemid through TDGAItem.onUse.
				TDGAItem.onUse(_itemid, _count);
			}
		});
	}
	
	/**
	 * 
	 *   以下接口无效
	 * 
	 */
	
	public static void	AndroidTalkingDataMissionStart(final String _missionId)
	{
		// Only writes a debug log line and sends nothing to the SDK. The next two methods do the
		// same.
		Log.d(TAG, "AndroidTalkingDataMissionStart = " + _missionId);
	}
	
	
	public static void	AndroidTalkingDataMissionCompelet(final String _missionid)
	{
		Log.d(TAG, "AndroidTalkingDataMissionCompelet = " + _missionid);
		
	}
	
	public static void	AndroidTalkingDataMissionFail(final String _missionId,final String _reason)
	{
		Log.d(TAG, "AndroidTalkingDataMissionFail = " + _missionId + "  " + _reason);
	}
}
