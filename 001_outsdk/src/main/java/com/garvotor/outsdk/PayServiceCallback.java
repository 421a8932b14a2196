/*
 * Callback used by the secure-pay service. Only startActivity does any work; isHideLoadingScreen
 * always returns false and payEnd ignores its result.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;
import com.garvotor.outsdk.alipay.GarvoTorMobileSecurePayer;

/** Lets the secure-pay service open its own screens from the paying activity. */
public final class PayServiceCallback extends IRemoteServiceCallback.Stub {
	final GarvoTorMobileSecurePayer payer;

	public PayServiceCallback(GarvoTorMobileSecurePayer payer) {
		this.payer = payer;
	}

	@Override
	public void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// A missing bundle is replaced, so the caller's pid can still be passed as the CallingPid
		// extra.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putInt("CallingPid", callingPid);
		intent.putExtras(bundle);
		// The target is made explicit from the service's package and class names.
		intent.setClassName(packageName, className);
		payer.activity.startActivity(intent);
	}

	@Override
	public boolean isHideLoadingScreen() {
		return false;
	}

	@Override
	public void payEnd(boolean success, String result) {
	}
}
