package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the carrier SMS billing SDK (no SMS is sent, no carrier is asked). It answers every
 * order unpaid; only a test's own call to setPaid makes it answer paid (code 1001).
 */
public class SMSPurchase {
	public static final int INIT_FINISHED = 100;
	public static final int BILLING_PAID = 1001;
	public static final int BILLING_UNPAID = 1002;

	private static final SMSPurchase instance = new SMSPurchase();
	private static boolean paid = false;

	private String appId;
	private String appKey;

	public static SMSPurchase getInstance() {
		return instance;
	}

	/** For tests only: the answer to the following orders. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static String getReason(int code) {
		switch (code) {
			case INIT_FINISHED:
				return "init finished";
			case BILLING_PAID:
				return "paid";
			case BILLING_UNPAID:
				return "unpaid";
			default:
				return "unknown code " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_FINISHED);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("appId", appId);
		extra.put("payCode", payCode);
		listener.onBillingFinish(paid ? BILLING_PAID : BILLING_UNPAID, extra);
	}
}
