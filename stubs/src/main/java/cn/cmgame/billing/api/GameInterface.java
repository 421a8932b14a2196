package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Stand-in for the carrier game billing SDK (no carrier is asked). Billing answers unpaid; only a
 * test's own call to setPaid makes it answer paid (code 1). The login listener hears of a local
 * sign-in at once, music is on, exit asks in a plain confirm/cancel dialog and more games shows a
 * toast.
 */
public class GameInterface {
	public static final int BILLING_PAID = 1;
	public static final int BILLING_UNPAID = 2;
	public static final int LOGIN_OK = 1;

	private static boolean paid = false;

	public interface ILoginCallback {
		void onResult(int resultCode, String info, Object extra);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extra);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: the answer to the following orders. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void setLoginListener(Context context, ILoginCallback callback) {
		callback.onResult(LOGIN_OK, "local", null);
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(paid ? BILLING_PAID : BILLING_UNPAID, billingIndex, cpParam);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context)
				.setMessage("退出游戏？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
				})
				.show();
	}

	public static void viewMoreGames(Context context) {
		Toast.makeText(context, "更多游戏", Toast.LENGTH_SHORT).show();
	}
}
