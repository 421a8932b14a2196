package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the carrier SMS billing SDK's listener (see SMSPurchase).
 */
public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int resultCode, HashMap extra);
}
