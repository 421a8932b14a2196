package cn.paypalm.jar.game360;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the third-party quick-pay activity that the host app bundles. It takes the order
 * ("bundle_orders") and answers at once: unpaid (result 0, with the reason in "failed") unless a
 * test's own call to setPaid(true) says otherwise (result 1).
 */
public class InitialAct extends Activity {
	private static volatile boolean paid;

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean hasOrder = getIntent().getStringExtra("bundle_orders") != null;
		Intent result = new Intent();
		if (paid && hasOrder) {
			setResult(1, result);
		} else {
			result.putExtra("failed", hasOrder ? "unpaid" : "no order");
			setResult(0, result);
		}
		finish();
	}
}
