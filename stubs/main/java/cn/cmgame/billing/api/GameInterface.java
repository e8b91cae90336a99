/*
 * Stand-in for China Mobile's game billing SDK (GameInterface), which no registry serves: the
 * members MMBaseSDK and MergeSDK call. Billing answers unpaid (2) unless a test sets
 * billingResult to 1 (paid); paying before initializeApp, or with no billing code, fails too.
 * Exit asks the user in a dialog on the activity's UI thread; more games and the activate flag
 * only log.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";

	/** 1 paid, 2 failed: what doBilling answers once it is initialized and has a code. */
	public static int billingResult = 2;

	private static boolean initialized;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
		initialized = true;
	}

	public static void doBilling(Context context, boolean isUseSim, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex);
		boolean payable = initialized && billingIndex != null && billingIndex.length() > 0;
		callback.onResult(payable ? billingResult : 2, billingIndex, null);
	}

	public static void getActivateFlag(String billingIndex) {
		Log.i(TAG, "getActivateFlag " + billingIndex);
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames");
	}

	public static void exit(final Activity activity, final GameExitCallback callback) {
		// the dialog is the SDK's own, shown on the activity's UI thread whatever thread asks
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onConfirmExit();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onCancelExit();
							}
						}).show();
			}
		});
	}
}
